/*
 * Registers one modifier that multiplies a vanilla attribute's total by 0.5 while the effect is
 * active, halving it, so 4.0 becomes 2.0.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class LimitedEffect extends SkillMobEffect {
    /**
     * Same UUID string as the modifier registered in the constructor.
     */
    protected static final String LIMIT = "5822db78-c50e-4ca8-b536-4234ff364e1d";

    public LimitedEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        this.m_19472_(Attributes.f_22283_, "5822db78-c50e-4ca8-b536-4234ff364e1d", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
