/*
 * Damage-over-time effect with no attribute modifiers. Every fifth tick it hurts the bearer for
 * 256 times the amplifier and shows black lightning particles. The damage is credited to the
 * player recorded as the effect's source when there is one.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ForgivenessEffect extends SkillMobEffect {

    public ForgivenessEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    /**
     * Amplifier 0 deals 0 damage and amplifier 2 deals 512 per hit. With no recorded source the
     * fixed FORGIVENESS source is used instead. Particles are spawned whether or not the hit
     * landed.
     */
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        Player source = TensuraEffectsCapability.getEffectSource(livingEntity, this);
        if (source == null) {
            livingEntity.m_6469_(VirtuosoDamageSources.FORGIVENESS, 256.0F * amplifier);
        } else {
            livingEntity.m_6469_(VirtuosoDamageSources.forgiveness(source), 256.0F * amplifier);
        }

        TensuraParticleHelper.addServerParticlesAroundSelf(livingEntity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0);
    }

    /**
     * True when the remaining duration is a multiple of 5.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 5 == 0;
    }

    /**
     * The empty list means no curative item removes this effect.
     */
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
