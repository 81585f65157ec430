/*
 * Applies a transformation that multiplies nine attributes by six and shrinks size to a quarter,
 * all under one modifier id. The nine include max magicule, max aura and max spiritual health.
 * When the modifiers are added, a player's pools are refilled to the new maximums, and from
 * amplifier 1 flight is granted and recorded in persistent data. On removal the pools are divided
 * by six before the modifiers come off, EP is recalculated, and flight is revoked only when that
 * record is present. Particles show every ten ticks unless activation failed.
 */
package com.github.selvebex.virtuoso.effect;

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

public class FairytaleEffect extends SkillMobEffect implements Transformation {

    public FairytaleEffect(MobEffectCategory category, int color) {
        super(category, color);
        // MULTIPLY_TOTAL with 5.0 multiplies the value by 1 + 5, so a max magicule of 1000 becomes
        // 6000. The -0.75 on size multiplies it by 0.25, so 1.0 becomes 0.25. The division by 6.0
        // on removal assumes this factor of six.
        m_19472_(TensuraAttributeRegistry.MAX_MAGICULE.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(TensuraAttributeRegistry.MAX_AURA.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(TensuraAttributeRegistry.SIZE.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", -0.75, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22284_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22285_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22283_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22276_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22279_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", 5.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Super runs first so that the pools are filled to the sixfold maximums just applied. Sync and
     * the EP update run even when the capability is missing.
     */
    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier){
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
            // Higher levels grant flight to players who can't already fly
            if (amplifier >= 1 && !player.m_7500_() && !player.m_5833_() && !player.m_150110_().f_35936_) {
                player.m_150110_().f_35936_ = true;
                player.m_150110_().f_35935_ = true;
                // Removal checks this flag, so flight that a player already had is never taken
                // away by this effect.
                player.getPersistentData().m_128379_("virtuosoFairytaleFlightGranted", true);
                // Applies the changed abilities to the player.
                player.m_6885_();
            }
        }
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!Transformation.failedToActivate(entity, this)) {
            // Amplifier 1 or higher shows snowflakes, and amplifier 0 shows soul particles.
            ParticleOptions particle = amplifier >= 1 ? TensuraParticles.SNOWFLAKE.get() : TensuraParticles.SOUL.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }

    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability cap = capability;
                // Undo the sixfold max magicule/aura on the current pools
                cap.setMagicule(cap.getMagicule() / 6.0);
                cap.setAura(cap.getAura() / 6.0);
                TensuraPlayerCapability.sync(player);
            });
        }
        super.m_6386_(entity, attributeMap, amplifier);
        TensuraEPCapability.updateEP(entity);

        // Flight is revoked only under the same amplifier, creative and spectator conditions used
        // when granting it, only if the player is currently allowed to fly, and only if this effect granted it.
        if (amplifier >= 1 && entity instanceof Player player1 && !player1.m_7500_() && !player1.m_5833_() && player1.m_150110_().f_35936_ && player1.getPersistentData().m_128471_("virtuosoFairytaleFlightGranted")) {
                // The flag is cleared together with flight. If the player is in creative or
                // spectator mode at removal, this block is skipped and the flag stays set.
                player1.getPersistentData().m_128473_("virtuosoFairytaleFlightGranted");
                player1.m_150110_().f_35936_ = false;
                player1.m_150110_().f_35935_ = false;
                player1.m_6885_();
        }
    }

    /**
     * Ticks only when the remaining duration is divisible by 10.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 10 == 0;
    }

    /**
     * Every modifier uses this id, so the amounts are never scaled by the amplifier.
     */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22209_().equals(UUID.fromString("f1d87504-bb6d-4406-bda4-a79cee5163b3")) ? modifier.m_22218_() : modifier.m_22218_() * (double)(amplifier + 1);
    }
}
