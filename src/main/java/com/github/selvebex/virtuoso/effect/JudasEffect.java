/*
 * Turns a player into a form that doubles max magicule and aura. Applying the effect refills both
 * pools, removing it halves them, and flight is granted at amplifier 1 or higher. The apply hook
 * lets super add the modifiers before it tops the pools up to the boosted maximum. The removal
 * hook halves the pools before the modifiers are taken away. A persistent-data flag, set only when
 * this effect grants flight, lets removal revoke just that flight. Particles appear every 10 ticks
 * and switch to a darker kind at higher amplifier.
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
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class JudasEffect extends SkillMobEffect implements Transformation {
    /**
     * Key in the player's persistent data that marks flight as coming from this effect; it is set
     * on apply, then read and cleared on removal.
     */
    private static final String FLIGHT_GRANTED_KEY = "virtuosoJudasFlightGranted";

    public JudasEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // MULTIPLY_TOTAL with 1.0 multiplies the total by 2, so 1000 max magicule becomes 2000.
        // Both modifiers share one UUID, and the value hook below matches it, so the amount stays
        // fixed at every amplifier.
        this.m_19472_(TensuraAttributeRegistry.MAX_MAGICULE.get(), "0a92e00e-79ec-11ee-b962-0242ac120002", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(TensuraAttributeRegistry.MAX_AURA.get(), "0a92e00e-79ec-11ee-b962-0242ac120002", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        // super runs first so the boosted maxima are in place before the pools are filled to them.
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        if (pLivingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                double maxMagicule = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                capability.setMagicule(maxMagicule);
                double maxAura = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                capability.setAura(maxAura);
            });
            // The sync and the EP update come after the refill so the client and the stored EP
            // both see the filled pools.
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
            if (pAmplifier >= 1) {
                // Creative and spectator players already control their own flight, so they are
                // left alone and no flag is written.
                if (player.m_7500_() || player.m_5833_()) {
                    return;
                }

                Abilities abilities = player.m_150110_();
                // A player who can already fly gets no flag, so removal will not take that flight
                // away.
                if (abilities.f_35936_) {
                    return;
                }

                abilities.f_35936_ = true;
                abilities.f_35935_ = true;
                player.getPersistentData().m_128379_(FLIGHT_GRANTED_KEY, true);
                // Pushes the changed abilities to the client.
                player.m_6885_();
            }
        }

    }

    public void m_6742_(LivingEntity entity, int pAmplifier) {
        if (!failedToActivate(entity, this)) {
            ParticleOptions particle;
            if (pAmplifier >= 1) {
                particle = TensuraParticles.DARK_RED_LIGHTNING_SPARK.get();
            } else {
                particle = TensuraParticles.LIGHTNING_SPARK.get();
            }

            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }

    }

    public void m_6386_(LivingEntity entity, AttributeMap pAttributeMap, int pAmplifier) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                // Halving undoes the ×2 on the current pools before the modifiers are removed, so
                // a full 2000 drops to 1000.
                capability.setMagicule(capability.getMagicule() / 2.0);
                capability.setAura(capability.getAura() / 2.0);
                TensuraPlayerCapability.sync(player);
            });
        }

        super.m_6386_(entity, pAttributeMap, pAmplifier);
        TensuraEPCapability.updateEP(entity);
        applyDebuff(entity);
        if (pAmplifier >= 1 && entity instanceof Player player) {
            // The flag is read and removed before the creative/spectator check, so it never
            // carries over into a later application.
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
        // The tick hook runs on durations divisible by 10, so particles appear every 10 ticks.
        return pDuration % 10 == 0;
    }

    /**
     * Modifiers carrying this effect's UUID keep their registered amount. Any other modifier is
     * multiplied by amplifier + 1, so 0.5 at amplifier 2 becomes 1.5.
     */
    public double m_7048_(int pAmplifier, AttributeModifier pModifier) {
        return pModifier.m_22209_().equals(UUID.fromString("0a92e00e-79ec-11ee-b962-0242ac120002")) ? pModifier.m_22218_() : pModifier.m_22218_() * (double)(pAmplifier + 1);
    }
}
