/*
 * An intrinsic-type skill with no behaviour beyond the base Skill defaults.
 */
package com.github.selvebex.virtuoso.ability.skill.creation;

import com.github.manasmods.tensura.ability.skill.Skill;

public class Soul extends Skill {
    public Soul() {
        super(SkillType.INTRINSIC);
    }
}
