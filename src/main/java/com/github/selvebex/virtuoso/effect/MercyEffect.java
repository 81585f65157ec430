/*
 * Deals repeated damage every 10 ticks and credits it to the player recorded as the effect's
 * source when there is one. Curative items cannot clear it.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MercyEffect extends SkillMobEffect {
    public MercyEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        Player source = TensuraEffectsCapability.getEffectSource(pLivingEntity, this);
        if (source == null) {
            // Damage scales with the amplifier as 16 × amplifier, so amplifier 0 deals 0 and
            // amplifier 2 deals 32.
            pLivingEntity.m_6469_(VirtuosoDamageSources.MERCY, 16.0F * (float)pAmplifier);
        } else {
            pLivingEntity.m_6469_(VirtuosoDamageSources.mercy(source), 16.0F * (float)pAmplifier);
        }
        TensuraParticleHelper.addServerParticlesAroundSelf(pLivingEntity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0);
    }

    /**
     * Ticks fire only when the remaining duration is a multiple of 10.
     */
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration % 10 == 0;
    }

    /**
     * An empty list means no curative item, such as milk, removes this effect.
     */
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
