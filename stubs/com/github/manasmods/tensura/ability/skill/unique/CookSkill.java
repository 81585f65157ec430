// Stand-in for Tensura's CookSkill: only the members this mod calls.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class CookSkill extends Skill {
    public CookSkill() {
        super(SkillType.UNIQUE);
    }
}
