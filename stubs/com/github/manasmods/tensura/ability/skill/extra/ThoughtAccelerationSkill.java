// Stand-in for Tensura's ThoughtAccelerationSkill: accelerated thought speeds up the entity's attacks.
package com.github.manasmods.tensura.ability.skill.extra;

import java.util.UUID;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ThoughtAccelerationSkill extends Skill {
    public ThoughtAccelerationSkill() {
        super(SkillType.EXTRA);
    }

    /** Toggled on, the skill's modifier (under its id) doubles the entity's attack speed; toggled off, it goes. */
    public static void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID id, boolean on) {
        AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
        if (attackSpeed == null) return;
        attackSpeed.m_22120_(id);
        if (on) attackSpeed.m_22118_(new AttributeModifier(id, "Thought Acceleration", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
