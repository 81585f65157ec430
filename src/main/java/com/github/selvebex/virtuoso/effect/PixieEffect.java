/*
 * Shrinks a player into a small form. Max magicule, aura, spiritual health and six vanilla
 * attributes are tripled, size is cut to a quarter, and flight is granted at amplifier 1 or
 * higher. Applying the effect adds the modifiers and then refills the pools to the tripled
 * maximum. Removing it divides the pools by three before the modifiers go. A persistent-data flag
 * ties revoking flight to flight this effect granted, so a player who could already fly keeps it.
 * Particles show every 10 ticks and change kind at higher amplifier.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class PixieEffect extends SkillMobEffect implements Transformation {
    /**
     * Persistent-data key recording that flight came from this effect; it is written on apply,
     * then read and cleared on removal.
     */
    private static final String FLIGHT_GRANTED_KEY = "virtuosoPixieFlightGranted";

    public PixieEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // MULTIPLY_TOTAL with 2.0 multiplies the total by 3, so 1000 becomes 3000.
        this.m_19472_(TensuraAttributeRegistry.MAX_MAGICULE.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(TensuraAttributeRegistry.MAX_AURA.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // −0.75 leaves a quarter of the size total, so 1.0 becomes 0.25.
        this.m_19472_(TensuraAttributeRegistry.SIZE.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", -0.75, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Every modifier uses the same UUID, and the value hook below matches it, so none of them
        // scale with the amplifier.
        this.m_19472_(Attributes.f_22281_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22284_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22285_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22276_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22279_, "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get(), "f1d87504-bb6d-4406-bda4-a79cee5163b3", 2.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        // super adds the modifiers first so the refill reads the tripled maxima.
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        if (pLivingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                double maxMagicule = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                capability.setMagicule(maxMagicule);
                double maxAura = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                capability.setAura(maxAura);
            });
            // The sync and the EP update come after the refill so both see the filled pools.
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
            if (pAmplifier >= 1) {
                // Creative and spectator players manage their own flight, and no flag is written
                // for them.
                if (player.m_7500_() || player.m_5833_()) {
                    return;
                }

                Abilities abilities = player.m_150110_();
                // A player who can already fly gets no flag, so removal leaves that flight in
                // place.
                if (abilities.f_35936_) {
                    return;
                }

                abilities.f_35936_ = true;
                abilities.f_35935_ = true;
                player.getPersistentData().m_128379_(FLIGHT_GRANTED_KEY, true);
                // Sends the updated abilities to the client.
                player.m_6885_();
            }
        }

    }

    public void m_6742_(LivingEntity entity, int pAmplifier) {
        if (!failedToActivate(entity, this)) {
            ParticleOptions particle;
            if (pAmplifier >= 1) {
                particle = TensuraParticles.SNOWFLAKE.get();
            } else {
                particle = TensuraParticles.SOUL.get();
            }

            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }

    }

    public void m_6386_(LivingEntity entity, AttributeMap pAttributeMap, int pAmplifier) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                // Dividing by 3 undoes the tripling on the current pools before the modifiers are
                // removed, so a full 3000 returns to 1000 and partly spent pools shrink the same
                // way.
                capability.setMagicule(capability.getMagicule() / 3.0);
                capability.setAura(capability.getAura() / 3.0);
                TensuraPlayerCapability.sync(player);
            });
        }

        super.m_6386_(entity, pAttributeMap, pAmplifier);
        TensuraEPCapability.updateEP(entity);
        if (pAmplifier >= 1 && entity instanceof Player player) {
            // Reading and removing the flag before the creative/spectator check clears it on every
            // removal at amplifier 1 or higher.
            boolean granted = player.getPersistentData().m_128471_(FLIGHT_GRANTED_KEY);
            player.getPersistentData().m_128473_(FLIGHT_GRANTED_KEY);
            if (player.m_7500_() || player.m_5833_()) {
                return;
            }

            Abilities abilities = player.m_150110_();
            // Nothing is revoked if flight is already off or was not granted by this effect,
            // which keeps removal matched with the grant.
            if (!granted || !abilities.f_35936_) {
                return;
            }

            abilities.f_35936_ = false;
            abilities.f_35935_ = false;
            player.m_6885_();
        }

    }

    public boolean m_6584_(int pDuration, int amplifier) {
        // The tick hook runs only when the duration is a multiple of 10.
        return pDuration % 10 == 0;
    }

    /**
     * Modifiers with this effect's UUID keep their amount. Others scale by amplifier + 1, so 2.0
     * at amplifier 1 becomes 4.0.
     */
    public double m_7048_(int pAmplifier, AttributeModifier pModifier) {
        return pModifier.m_22209_().equals(UUID.fromString("f1d87504-bb6d-4406-bda4-a79cee5163b3")) ? pModifier.m_22218_() : pModifier.m_22218_() * (double)(pAmplifier + 1);
    }
}
