// Stand-in for Tensura's Battewill: a battlewill art, paid for in aura.
package com.github.manasmods.tensura.ability.battlewill;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class Battewill extends TensuraSkill {
}
