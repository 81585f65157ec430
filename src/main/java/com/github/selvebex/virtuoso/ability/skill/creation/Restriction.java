/*
 * An intrinsic-type skill that only sets its type and adds nothing else.
 */
package com.github.selvebex.virtuoso.ability.skill.creation;

import com.github.manasmods.tensura.ability.skill.Skill;

public class Restriction extends Skill {
    public Restriction() {
        super(SkillType.INTRINSIC);
    }
}
