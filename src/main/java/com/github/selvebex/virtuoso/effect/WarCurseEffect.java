/*
 * Cuts a living entity's maximum magicule and aura to a quarter while the effect lasts, and for
 * players sets the current values to that reduced maximum. Both modifiers share one UUID, so
 * m_7048_ leaves their amount unscaled at every amplifier. On removal the current values are
 * multiplied by four before super removes the modifiers, then EP is updated and applyDebuff runs.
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

public class WarCurseEffect  extends SkillMobEffect implements Transformation {
    public WarCurseEffect(MobEffectCategory category, int color) {
        super(category, color);
        // MULTIPLY_BASE adds base × −0.75, so with no other modifiers a base of 1000 gives 250.
        // m_6386_ multiplies by four to reverse this.
        this.m_19472_(
                TensuraAttributeRegistry.MAX_MAGICULE.get(),
                "3797d890-fca4-422a-9741-728ac7bde24c",
                -0.75,
                AttributeModifier.Operation.MULTIPLY_BASE
        );
        this.m_19472_(
                TensuraAttributeRegistry.MAX_AURA.get(),
                "3797d890-fca4-422a-9741-728ac7bde24c",
                -0.75,
                AttributeModifier.Operation.MULTIPLY_BASE
        );
    }

    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        // Super applies the modifiers first, so the values read below are already reduced.
        super.m_6385_(livingEntity, attributeMap, amplifier);

        if (livingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                // Any current magicule above the reduced maximum is lost here, and removal cannot
                // restore it.
                given.setMagicule(player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()));
                given.setAura(player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get()));

            });
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
        }
    }
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!failedToActivate(entity, this)) {
            // Amplifier 1 or higher draws yellow sparks instead of plain ones. Nothing is drawn
            // when failedToActivate returns true.
            ParticleOptions particle = amplifier >= 1 ? TensuraParticles.YELLOW_LIGHTNING_SPARK.get() : TensuraParticles.LIGHTNING_SPARK.get();
            TensuraParticleHelper.addParticlesAroundSelf(entity, particle);
        }
    }
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {

        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                // Scales up what remains, so a current magicule of 200 becomes 800. Sync runs only
                // when the capability is present.
                given.setMagicule(given.getMagicule() *4.0);
                given.setAura(given.getAura() *4.0);
                TensuraPlayerCapability.sync(player);
            });



        }
        super.m_6386_(entity, attributeMap, amplifier);
        TensuraEPCapability.updateEP(entity);
        // Runs for any living entity, not only players.
        applyDebuff(entity);
    }



    public boolean m_6584_(int duration, int amplifier) {
        // Every tenth duration value passes, for example 30 but not 35.
        return duration % 10 == 0;
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // The constructor's modifiers match this UUID and keep −0.75. Only modifiers with another
        // id scale by amplifier + 1.
        return modifier.m_22209_().equals(UUID.fromString("3797d890-fca4-422a-9741-728ac7bde24c")) ? modifier.m_22218_() : modifier.m_22218_() * (double)(amplifier + 1);
    }
}
