/*
 * Boosts an entity while the effect is active and exacts a cost when it ends. The constructor
 * registers three MULTIPLY_BASE modifiers of 2.0 under one id, and m_7048_ keeps that id's amount
 * from scaling with the amplifier. On activation, a player's magicule and aura are refilled from
 * their maximum attribute values. While the effect is active, particles appear unless
 * failedToActivate reports failure. On removal, the stored magicule and aura are doubled and
 * synced before the modifiers are removed, then EP is updated and applyDebuff runs.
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
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class SpeedEffect extends SkillMobEffect implements Transformation {
    public SpeedEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
        // MULTIPLY_BASE adds base × amount, so 2.0 triples the base: a base of 4 becomes 4 + 8 =
        // 12 before MULTIPLY_TOTAL modifiers apply.
        this.m_19472_(Attributes.f_22283_, "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0D, AttributeModifier.Operation.MULTIPLY_BASE);
        this.m_19472_(Attributes.f_22279_, "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0D, AttributeModifier.Operation.MULTIPLY_BASE);
        this.m_19472_(Attributes.f_22280_, "371adf3a-ea26-4b36-a031-c3201f6601bb", 2.0D, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int p_19373_) {
        // The superclass call comes first, so the registered modifiers are in place before the
        // refill and the EP update.
        super.m_6385_(livingEntity,attributeMap,p_19373_);
        if(livingEntity instanceof Player player){
            // Refill magicule and aura to their maximum on activation
            TensuraPlayerCapability.getFrom(player).ifPresent((cap)->{
                // The refill targets come from the player's MAX_MAGICULE and MAX_AURA attribute
                // values, not from anything stored in the capability.
                double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                cap.setMagicule(maxMP);
                double maxAura = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                cap.setAura(maxAura);
            });
            TensuraPlayerCapability.sync(player);
            // EP is recomputed after the sync so that it reflects the refilled pools.
            TensuraEPCapability.updateEP(player);
        }
    }
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!failedToActivate(entity, this)) {
            // Amplifier 0 gives LIGHTNING_SPARK; amplifier 1 or more gives YELLOW_LIGHTNING_SPARK.
            ParticleOptions particle =amplifier >= 1 ? TensuraParticles.YELLOW_LIGHTNING_SPARK.get(): TensuraParticles.LIGHTNING_SPARK.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }
    }

    @Override
   public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if(entity instanceof Player player){
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                double magicule = capability.getMagicule();
                // The current values are doubled as stored: 300 magicule becomes 600 and 50 aura
                // becomes 100.
                capability.setMagicule(magicule*2);
              double aura =   capability.getAura();
              capability.setAura(aura*2);
                TensuraPlayerCapability.sync(player);
            });
        }
        // The modifiers are removed only after the pools are doubled. The EP update and
        // applyDebuff then run for any entity, player or not.
        super.m_6386_(entity,attributeMap,amplifier);
        TensuraEPCapability.updateEP(entity);
        applyDebuff(entity);

    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 10 == 0;
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // Amounts under the shared id stay at 2.0 at every amplifier; any other modifier is scaled
        // by amplifier + 1, so 0.5 at amplifier 2 becomes 1.5.
        return modifier.m_22209_().equals(UUID.fromString("371adf3a-ea26-4b36-a031-c3201f6601bb")) ?
                modifier.m_22218_() :  (double)(amplifier + 1) * modifier.m_22218_();
    }
}
