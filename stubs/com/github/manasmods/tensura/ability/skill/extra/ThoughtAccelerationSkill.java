// Stand-in for Tensura's ThoughtAccelerationSkill: only the members this mod calls.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.tensura.ability.skill.Skill;

public class ThoughtAccelerationSkill extends Skill {
    public ThoughtAccelerationSkill() {
        super(SkillType.EXTRA);
    }
}
