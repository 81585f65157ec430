// Stand-in for Tensura's ResistSkill: a resistance or nullification skill.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.tensura.ability.skill.Skill;

public class ResistSkill extends Skill {
    private final ResistType resistType;

    public ResistSkill() {
        this(ResistType.RESISTANCE);
    }

    public ResistSkill(ResistType resistType) {
        super(SkillType.RESISTANCE);
        this.resistType = resistType;
    }

    public ResistType getResistType() {
        return resistType;
    }

    public enum ResistType { RESISTANCE, NULLIFICATION }
}
