/*
 * Grants flat bonuses while active: 10 is added to one vanilla attribute and 30 to barrier, and
 * there is no periodic tick.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SelfProtectionEffect extends SkillMobEffect {
    /**
     * Same UUID string that both constructor modifiers use.
     */
    protected static final String OPTIMAL_GUARDIAN = "1e31db24-4012-11ee-be56-0242ac120002";

    public SelfProtectionEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        this.m_19472_(Attributes.f_22284_, "1e31db24-4012-11ee-be56-0242ac120002", 10.0, AttributeModifier.Operation.ADDITION);
        this.m_19472_(TensuraAttributeRegistry.BARRIER.get(), "1e31db24-4012-11ee-be56-0242ac120002", 30.0, AttributeModifier.Operation.ADDITION);
    }

    /**
     * Returning false means the tick hook never runs, so the effect works only through its
     * modifiers.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
