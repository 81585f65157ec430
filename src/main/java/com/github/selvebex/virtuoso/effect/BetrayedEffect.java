/*
 * Applies a transformation that lowers ten attributes by half their base value, including max
 * magicule, max aura and max spiritual health, with every modifier sharing one id. When the
 * modifiers are added, a player's magicule and aura are refilled to the new, lower maximums. When
 * they are removed, both pools are doubled first, then the modifiers come off, EP is recalculated
 * and the transformation debuff is applied. While the effect is active, particles appear every ten
 * ticks unless activation failed.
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

public class BetrayedEffect extends SkillMobEffect implements Transformation {

    public BetrayedEffect(MobEffectCategory category, int color) {
        super(category, color);
        // MULTIPLY_BASE with -0.50 adds minus half of the base value, so a base max magicule of
        // 1000 with no other modifiers becomes 500. All ten lines use the same id string, which
        // m_7048_ compares against.
        m_19472_(TensuraAttributeRegistry.MAX_MAGICULE.get(), "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(TensuraAttributeRegistry.MAX_AURA.get(), "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22281_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22283_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22276_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get(), "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22279_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22280_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22286_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22284_, "0a92e00e-79ec-11ee-b962-0242ac120002", -0.50, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    /**
     * Super runs first so that the halved maximums are already applied when m_21133_ reads them,
     * and the player starts full at the lower cap. Sync and the EP update sit outside the lambda,
     * so they run even when the capability is absent.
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
        // Particles show only when the transformation did not fail to activate, and amplifier 1 or
        // higher picks the yellow spark.
        if (!Transformation.failedToActivate(entity, this)) {
            ParticleOptions particle = amplifier >= 1 ? TensuraParticles.YELLOW_LIGHTNING_SPARK.get() : TensuraParticles.LIGHTNING_SPARK.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }

    }

    /**
     * The pools are doubled before super removes the modifiers, which mirrors the halving. With a
     * max of 500 and 320 magicule left, magicule becomes 640 against a restored max of 1000. EP is
     * updated only after removal, so it sees the restored maximums.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability cap = capability;
                // Restore the pools halved by the max magicule/aura modifiers
                cap.setMagicule(cap.getMagicule() * 2);
                cap.setAura(cap.getAura() * 2);
                TensuraPlayerCapability.sync(player);
            });
        }
        super.m_6386_(entity, attributeMap, amplifier);
        TensuraEPCapability.updateEP(entity);
        Transformation.applyDebuff(entity);
    }

    /**
     * True only when the remaining duration is a multiple of 10, so m_6742_ runs once every ten
     * ticks.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 10 == 0;
    }

    /**
     * Every modifier from the constructor carries this id, so its amount comes back unchanged and
     * the amplifier never scales these stats. A modifier with any other id would be multiplied by
     * amplifier + 1, so amplifier 2 triples it.
     */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22209_().equals(UUID.fromString("0a92e00e-79ec-11ee-b962-0242ac120002")) ? modifier.m_22218_() : modifier.m_22218_() * (double)(amplifier + 1);
    }
}
