// Stand-in for Tensura's CookSkill: the unique skill whose cooking adds health under its modifier id.
package com.github.manasmods.tensura.ability.skill.unique;

import java.util.UUID;

import com.github.manasmods.tensura.ability.skill.Skill;

public class CookSkill extends Skill {
    /** The id of the max health modifier cooking grants. */
    public static final UUID COOK = UUID.fromString("6f7a3c1e-2b4d-4c8e-9a1f-0d5b7e3c2a91");

    public CookSkill() {
        super(SkillType.UNIQUE);
    }
}
