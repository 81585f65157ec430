/*
 * An intrinsic-type skill with no overrides; all of its behaviour comes from Skill.
 */
package com.github.selvebex.virtuoso.ability.skill.creation;

import com.github.manasmods.tensura.ability.skill.Skill;

public class Construction extends Skill {
    public Construction() {
        super(SkillType.INTRINSIC);
    }
}
