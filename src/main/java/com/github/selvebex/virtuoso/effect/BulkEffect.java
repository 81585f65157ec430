/*
 * Applies a transformation that raises four attributes, among them max spiritual health, by twice
 * their base value under one shared modifier id. It leaves max magicule and max aura untouched.
 * Adding the modifiers refills a player's magicule and aura to their maximums. Removing them first
 * clamps both pools to the current maximums, then takes the modifiers off, recalculates EP and
 * applies the transformation debuff. Particles appear every ten ticks unless activation failed.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.registry.particles.VirtuosoParticles;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.effect.template.Transformation;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class BulkEffect extends SkillMobEffect implements Transformation {

    public BulkEffect(MobEffectCategory category, int color) {
        super(category, color);
        // A value of 2.0 with MULTIPLY_BASE adds twice the base value, so a base of 20 with no
        // other modifiers becomes 60, three times the original.
        m_19472_(Attributes.f_22281_, "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22276_, "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get(), "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22284_, "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    /**
     * Super runs first, and then magicule and aura are set to their current maximums, which is a
     * full refill because this effect does not change those caps. Sync and the EP update run even
     * when the capability is missing.
     */
    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        super.m_6385_(livingEntity, attributeMap, amplifier);
        if(livingEntity instanceof Player player){
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability cap = capability;
                double maxMagicule = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                cap.setMagicule(maxMagicule);
                double maxAura = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                cap.setAura(maxAura);});
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
        }
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!Transformation.failedToActivate(entity, this)) {
            // Amplifier 1 or higher shows the holy flame particle instead of the plain lightning
            // spark.
            ParticleOptions particle = amplifier >= 1 ? VirtuosoParticles.HOLY_FLAME.get() : TensuraParticles.LIGHTNING_SPARK.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }

    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability cap = capability;
                // Math.min lowers a pool only when it exceeds its maximum. For example, 1200
                // magicule against a max of 1000 becomes 1000, while 700 stays 700.
                cap.setMagicule(Math.min(cap.getMagicule(), player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get())));
                cap.setAura(Math.min(cap.getAura(), player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get())));
                TensuraPlayerCapability.sync(player);
            });
        }
        // Magicule and aura are kept within their maximums before the modifiers are removed. This effect adds no
        // modifier to max magicule or aura, so the pools keep their values.
        super.m_6386_(entity, attributeMap, amplifier);
        TensuraEPCapability.updateEP(entity);
        Transformation.applyDebuff(entity);
    }

    /**
     * Ticks only when the remaining duration is divisible by 10.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 10 == 0;
    }

    /**
     * All four modifiers use this id, so their amounts return unscaled and a higher amplifier does
     * not strengthen the stats.
     */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22209_().equals(UUID.fromString("371adf3a-ea26-4b36-a031-c3201f6601bb")) ? modifier.m_22218_() : modifier.m_22218_() * (double)(amplifier + 1);
    }
}
