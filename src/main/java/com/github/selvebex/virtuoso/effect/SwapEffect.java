/*
 * Exchanges an entity's values of two attributes while the effect lasts, using modifiers under one
 * fixed id. On each allowed tick that passes failedToActivate, m_6742_ emits a particle, clears
 * the previous swap modifiers and reads the values without them. It then adds opposing ADDITION
 * modifiers. On removal, both modifiers are stripped by id after the superclass cleanup, and
 * m_7048_ keeps amounts under that id unscaled.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.effect.template.Transformation;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwapEffect extends SkillMobEffect implements Transformation {
    /**
     * A single id for both modifiers means that removing by id undoes exactly the swap and leaves
     * the other modifiers on those attributes alone.
     */
    private static final UUID SWAP_ID = UUID.fromString("51e38902-1161-4923-922d-dddddbd9a9cc");

    public SwapEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
    }
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {

        if (!failedToActivate(entity, this)) {
            // Amplifier 0 gives SNOWFLAKE; amplifier 1 or more gives PLASMA_FIRE.
            ParticleOptions particle =amplifier >= 1 ? TensuraParticles.PLASMA_FIRE.get(): TensuraParticles.SNOWFLAKE.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
            // The m_21051_ results are used without null checks, so the entity must have both
            // attributes.
            AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
            AttributeInstance defense = entity.m_21051_(Attributes.f_22284_);
            // Removing first makes the values read next exclude the last swap, so repeated ticks
            // reproduce the same exchange instead of compounding it.
            attack.m_22120_(SWAP_ID);
            defense.m_22120_(SWAP_ID);
            double currentAttack = attack.m_22135_();
            double currentDefense = defense.m_22135_();
            // Shift the current attack and armor values so that each takes the other's value
            // With attack 10 and armor 4, attack ends at 4 and armor at 10 once these modifiers
            // apply.
            attack.m_22118_(new AttributeModifier(SWAP_ID, "Swap", currentDefense - currentAttack, AttributeModifier.Operation.ADDITION));
            defense.m_22118_(new AttributeModifier(SWAP_ID, "Swap", currentAttack - currentDefense, AttributeModifier.Operation.ADDITION));
        }
    }
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity,attributeMap,amplifier);
        entity.m_21051_(Attributes.f_22281_).m_22120_(SWAP_ID);
        entity.m_21051_(Attributes.f_22284_).m_22120_(SWAP_ID);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations divisible by 10.
        return duration % 10 == 0;
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22209_().equals(SWAP_ID) ?
                modifier.m_22218_() :  (double)(amplifier + 1) * modifier.m_22218_();
    }
}
