// Stand-in for Tensura's Battewill: a battlewill art, paid for in aura.
package com.github.manasmods.tensura.ability.battlewill;

import java.text.DecimalFormat;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class Battewill extends TensuraSkill {
    /** Formats cast times to one decimal for the arts' messages. */
    protected final DecimalFormat roundDouble = new DecimalFormat("#.#");
}
