/*
 * Quadruples a living entity's maximum magicule and aura while the effect lasts. For players it
 * also refills both to the new maximum and, at amplifier 1 or higher, sets the f_35936_ and
 * f_35935_ ability flags. m_6385_ fills the values only after super applies the constructor's
 * modifiers. m_6386_ divides the current values by four and clears flight only when
 * FLIGHT_GRANTED_KEY shows this effect set it, and that key is the only state carried from apply
 * to remove.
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
import net.minecraft.world.entity.player.Player;

public class WarBlessingEffect extends SkillMobEffect implements Transformation {
    /**
     * Persistent-data marker that separates flight granted here from flight the player already
     * had.
     */
    private static final String FLIGHT_GRANTED_KEY = "virtuosoWarBlessingFlightGranted";

    public WarBlessingEffect(MobEffectCategory category, int color) {
        super(category, color);
        // MULTIPLY_TOTAL with 3.0 multiplies the total by 1 + 3.0, so a maximum of 1000 becomes
        // 4000. Both modifiers share one UUID, which m_7048_ checks.
        this.m_19472_(
                TensuraAttributeRegistry.MAX_MAGICULE.get(),
                "f32258be-a760-43cb-97b1-12344eb30cb0",
                3.0,AttributeModifier.Operation.MULTIPLY_TOTAL
                );
        this.m_19472_(
                TensuraAttributeRegistry.MAX_AURA.get(),
                "f32258be-a760-43cb-97b1-12344eb30cb0",
                3.0,AttributeModifier.Operation.MULTIPLY_TOTAL
                );
    }
    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        // Super runs first, so m_21133_ below reads the maximum with the modifiers already in
        // place.
        super.m_6385_(livingEntity, attributeMap, amplifier);

        if (livingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                given.setMagicule(player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()));
                given.setAura(player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get()));
            });
            // Sync and updateEP run even when the capability is absent.
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
            if (amplifier >= 1) {
                if (player.m_7500_() || player.m_5833_()) {
                    return;
                }
                // When f_35936_ is already true the key is never written, so m_6386_ leaves that
                // flight alone.
                if (player.m_150110_().f_35936_) {
                    return;
                }

                player.m_150110_().f_35936_ = true;
                player.m_150110_().f_35935_ = true;
                player.getPersistentData().m_128379_(FLIGHT_GRANTED_KEY, true);
                player.m_6885_();
            }
        }

    }

    public void m_6742_(LivingEntity entity, int amplifier) {
            if (!failedToActivate(entity, this)) {
                // Amplifier 1 or higher draws dark red sparks, the same level that grants flight.
                // No particles appear when failedToActivate returns true.
                ParticleOptions particle = amplifier >= 1 ? TensuraParticles.DARK_RED_LIGHTNING_SPARK.get() : TensuraParticles.LIGHTNING_SPARK.get();
                TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
            }
        }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {

            if (entity instanceof Player player) {
                TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                    // This undoes the factor of four from the constructor, so a current magicule
                    // of 2500 drops to 625.
                    given.setMagicule(given.getMagicule() / 4.0);
                    given.setAura(given.getAura() / 4.0);
                    TensuraPlayerCapability.sync(player);
                });

            }
            super.m_6386_(entity, attributeMap, amplifier);
            TensuraEPCapability.updateEP(entity);
            // This mirrors the apply branch. The same player checks guard it, and it returns if
            // the flag is already false. Only flags set by this effect are cleared.
            if (amplifier >= 1 && entity instanceof Player player) {
                boolean granted = player.getPersistentData().m_128471_(FLIGHT_GRANTED_KEY);
                // The key is removed before any check, so it never outlives this removal, even
                // when flight is left untouched.
                player.getPersistentData().m_128473_(FLIGHT_GRANTED_KEY);
                if (granted && !player.m_7500_() && !player.m_5833_()) {
                    if (!player.m_150110_().f_35936_) {
                        return;
                    }

                    player.m_150110_().f_35936_ = false;
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();
                }


            }
        }

    public boolean m_6584_(int duration, int amplifier) {
            // True only when duration is a multiple of 10: 40 and 30 pass, 35 does not.
            return duration % 10 == 0;
        }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
            // Modifiers with this effect's UUID keep their raw amount, so the boost stays at four
            // times at every amplifier. Any other modifier is multiplied by amplifier + 1, for
            // example tripled at amplifier 2.
            return modifier.m_22209_().equals(UUID.fromString("f32258be-a760-43cb-97b1-12344eb30cb0")) ? modifier.m_22218_() : modifier.m_22218_() * (double)(amplifier + 1);
        }
}
