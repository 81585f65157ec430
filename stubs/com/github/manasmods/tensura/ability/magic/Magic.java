// Stand-in for Tensura's Magic: a spell, paid for in magicule.
package com.github.manasmods.tensura.ability.magic;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class Magic extends TensuraSkill {
}
