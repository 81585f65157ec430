// Stand-in for Tensura's AbnormalConditionNullification: only the members this mod calls.
package com.github.manasmods.tensura.ability.skill.resist;

public class AbnormalConditionNullification extends ResistSkill {
    public AbnormalConditionNullification() {
        super(ResistType.NULLIFICATION);
    }
}
