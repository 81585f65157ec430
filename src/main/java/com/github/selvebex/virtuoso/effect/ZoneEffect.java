/*
 * Raises two attributes from Attributes by a factor that grows with the amplifier. For players it
 * also refills magicule and aura to their maximum and refreshes EP. The modifiers are attached
 * inside m_6385_ on every application rather than in the constructor, so their amount follows the
 * current amplifier. Removal only removes the modifiers and updates EP, and magicule and aura are
 * not rescaled.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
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

public class ZoneEffect extends SkillMobEffect {
    public ZoneEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        // Amplifier 0 gives 1.0 and amplifier 2 gives 144/100 = 1.44. The division is done in
        // floating point.
        // exponentiation of the amplifier
        float growth =(float)(Math.pow(12, amplifier)/Math.pow(10, amplifier));

        // An offset of 0.2 is added. At amplifier 0 the multiplier is 1.2, so MULTIPLY_TOTAL
        // scales the value by 2.2.
        double multiplier=0.2+growth;


        // Both calls reuse one UUID, which m_7048_ returns unscaled. So amplifier 1 gives an
        // amount of 1.4 and a scale of 2.4, with no further multiple by amplifier + 1.
        this.m_19472_(Attributes.f_22281_, "61d91d9a-5078-455d-a725-b33c05bd0010", multiplier, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "61d91d9a-5078-455d-a725-b33c05bd0010", multiplier, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Registered before super applies them, so this application uses this amplifier's multiplier.
        super.m_6385_(livingEntity, attributeMap, amplifier);
        if (livingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                // Magicule and aura are refilled to their maximum even though this effect's
                // modifiers do not touch those attributes.
                given.setMagicule(player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()));
                given.setAura(player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get()));
            });
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
        }

    }

    public void m_6742_(LivingEntity entity, int amplifier) {

            // Amplifier 5 or higher draws dark red sparks, and lower levels draw soul particles.
            // Unlike the other effects, there is no failedToActivate check here.
            ParticleOptions particle = amplifier >= 5 ? TensuraParticles.DARK_RED_LIGHTNING_SPARK.get() : TensuraParticles.SOUL.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);

    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        // Runs for any living entity after the modifiers are removed.
        TensuraEPCapability.updateEP(entity);

    }

    public boolean m_6584_(int duration, int amplifier) {
        // True when duration is a multiple of 10, for example 50 but not 55.
        return duration % 10 == 0;
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // This UUID matches the modifiers from m_6385_, so their amplifier-derived amount is not
        // multiplied again.
        return modifier.m_22209_().equals(UUID.fromString("61d91d9a-5078-455d-a725-b33c05bd0010")) ? modifier.m_22218_() : modifier.m_22218_() * (double)(amplifier + 1);
    }
}
