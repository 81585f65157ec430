/*
 * A toggled art that shrinks its user with a multiplicative modifier, under the COMPRESS id, on
 * the SIZE attribute. A press turns it on by adding the modifier, or turns it off through
 * onToggleOff, which removes the modifier by id. Both directions need enough magicule and aura and
 * set a 10-tick cooldown. While toggled, canTick lets onTick run, and onTick switches the art off
 * as soon as either resource check fails. Learning needs MYSTIC_AURA, DIAMOND_PATH and SHRINK
 * mastered.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class CompressArt extends Battewill {
    /**
     * The size modifier is added and removed by this id; onToggleOff depends on it matching the id
     * used in onPressed.
     */
    protected static final UUID COMPRESS = UUID.fromString("026f7037-fe3e-45c9-bb0b-8c2d2a7070de");

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    /**
     * Aura cost 15000 and magicule cost 10000, tested by both onPressed and onTick.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 15000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        // newEP is unused; the result is true only when MYSTIC_AURA, DIAMOND_PATH and SHRINK are
        // all mastered.
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, UtilityArts.DIAMOND_PATH.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.SHRINK.get());
        } else {
            return false;
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, UtilityArts.DIAMOND_PATH.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.SHRINK.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    /**
     * Runs on each tick while toggled. It calls instance.onToggleOff before clearing the toggle,
     * so running out of resources removes the modifier and plays the sound.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance) || SkillHelper.outOfAura(entity, instance)) {
            instance.onToggleOff(entity);
            instance.setToggled(false);
        }

    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance sizeInstance = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
        // Removes whatever modifier carries COMPRESS; the null check covers entities without a
        // SIZE attribute.
        if (sizeInstance != null) {
            sizeInstance.m_22120_(COMPRESS);
        }

        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.5F, 1.0F);
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Turning on and turning off both need the resource checks to pass; otherwise the press is
        // ignored.
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            if (!instance.isToggled()) {
                float size = 0.2F;
                float sizeMultiplier = RaceHelper.getSizeMultiplier(entity);
                // Scaled size is clamped to the configured minimum
                size = (float)(Math.max(size * sizeMultiplier, (Double) TensuraConfig.INSTANCE.attributeConfig.minimumSize.get()) / sizeMultiplier);
                // The amount is size minus 1. With multiplier 1 and a minimum below 0.2 it is
                // -0.8, leaving 20% size. With multiplier 0.25 and minimum 0.1, size becomes
                // 0.1/0.25 = 0.4 and the amount is -0.6, so size times multiplier lands exactly on
                // 0.1.
                AttributeModifier sizeModifier = new AttributeModifier(COMPRESS, "COMPRESSION", (double)(size - 1.0F), AttributeModifier.Operation.MULTIPLY_TOTAL);
                AttributeInstance sizeInstance = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
                // Adds the modifier only if it is not already present, so repeated presses do not
                // stack it.
                if (sizeInstance != null && !sizeInstance.m_22109_(sizeModifier)) {
                    sizeInstance.m_22125_(sizeModifier);
                }

                this.addMasteryPoint(instance, entity);
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.5F, 1.0F);
                // Setting the toggle makes canTick return true, so onTick starts watching
                // resources from here on.
                instance.setToggled(true);
                instance.setCoolDown(10);
            } else {
                instance.onToggleOff(entity);
                instance.setToggled(false);
                instance.setCoolDown(10);
            }

        }
    }
}
