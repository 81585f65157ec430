// Stand-in for Tensura's PhysicalAttackResistance: only the members this mod calls.
package com.github.manasmods.tensura.ability.skill.resist;

public class PhysicalAttackResistance extends ResistSkill {
    public PhysicalAttackResistance() {
        super(ResistType.RESISTANCE);
    }
}
