// Stand-in for Tensura's HakiSkill: only the members this mod calls.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.tensura.ability.skill.Skill;

public class HakiSkill extends Skill {
    public HakiSkill() {
        super(SkillType.EXTRA);
    }
}
