/*
 * Shows particles around an affected entity: m_6742_ picks one particle type from the amplifier
 * and emits it around the entity, and m_6584_ limits the calls to durations divisible by 10.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class SimpleEffect extends SkillMobEffect {
    public SimpleEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {

            // Amplifier 5 and above gives STEAM_EFFECT; amplifier 0 to 4 gives SOUL, so amplifier
            // 4 still shows SOUL.
            ParticleOptions particle =amplifier >= 5 ? TensuraParticles.STEAM_EFFECT.get(): TensuraParticles.SOUL.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 10 == 0;
    }
}
