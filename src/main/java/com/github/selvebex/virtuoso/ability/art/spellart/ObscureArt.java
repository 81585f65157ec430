/*
 * ObscureArt is a toggled battlewill that shrinks the user and weakens four attributes while
 * keeping them concealed. The OBSCURE modifier on the SIZE attribute is the shared state:
 * onPressed adds it (with the other modifiers) when it is absent and strips everything keyed by
 * OBSCURE when it is present. onTick reads the same modifier each time it runs and keeps presence
 * concealment refreshed only while the user is shrunk. meetEPRequirement and onLearnSkill apply
 * the same three-skill mastery prerequisite, first when unlocking and again once the skill is
 * learned.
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
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class ObscureArt extends Battewill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    /**
     * One id keys every modifier this art adds, to SIZE and to each attribute in the list, so a
     * single removal by OBSCURE per attribute undoes the whole effect; the presence of this id on
     * SIZE is the on/off flag read by onTick and onPressed.
     */
    protected static final UUID OBSCURE = UUID.fromString("5ebac064-3351-4a5d-ba23-eb26dee08c28");
    /**
     * Each of these attributes gets the same -0.8 modifier on activation and has it removed on
     * deactivation; attributes the entity lacks are skipped by the null checks.
     */
    private final List<Attribute> attributes = List.of(new Attribute[]{Attributes.f_22281_, Attributes.f_22278_, Attributes.f_22284_, Attributes.f_22285_});

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000.0;
    }

    /**
     * newEP plays no part here; unlocking requires MYSTIC_AURA, HAZE and SHRINK all to be
     * mastered, and lacking MYSTIC_AURA short-circuits to false.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, UtilityArts.HAZE.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.SHRINK.get());
        } else {
            return false;
        }
    }

    /**
     * Repeats the unlock prerequisites at learn time; a player missing any of the three masteries
     * has mastery forced to -1, while non-players and instances whose mastery is already negative
     * are left untouched.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, UtilityArts.HAZE.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.SHRINK.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * While the OBSCURE size modifier exists, concealment is reapplied at 200 ticks and amplifier
     * 2 on each call, so it lasts as long as the user stays shrunk; once the modifier is removed,
     * nothing refreshes it.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        AttributeInstance mod = living.m_21051_(TensuraAttributeRegistry.SIZE.get());
        if (mod != null) {
            AttributeModifier attributeModifier = mod.m_22111_(OBSCURE);
            if (attributeModifier != null) {
                living.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 200, 2, false, false, false));
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Both resource checks must pass before either branch runs, so turning the art off also
        // needs enough magicule and aura.
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            AttributeInstance mod = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
            if (mod != null) {
                AttributeModifier attributeModifier = mod.m_22111_(OBSCURE);
                // No OBSCURE modifier on SIZE means the art is currently off, so this branch turns
                // it on.
                if (attributeModifier == null) {
                    float size = 0.4F;
                    float sizeMultiplier = RaceHelper.getSizeMultiplier(entity);
                    // The target scale of 0.4 is raised to at least the configured minimum after
                    // the race multiplier, then divided back out; with a multiplier of 2 and a
                    // minimum of 0.5, max(0.8, 0.5) / 2 = 0.4, while with a multiplier of 1 it
                    // gives max(0.4, 0.5) / 1 = 0.5.
                    size = (float)((double)Math.max(size * sizeMultiplier, ((Double)TensuraConfig.INSTANCE.attributeConfig.minimumSize.get()).doubleValue()) / (double)sizeMultiplier);
                    // MULTIPLY_TOTAL scales by 1 + amount, so an amount of size - 1 leaves the
                    // final scale equal to size; for example, 0.4 becomes an amount of -0.6.
                    AttributeModifier sizeModifier = new AttributeModifier(OBSCURE, "Shrunken Size", (double)(size - 1.0F), AttributeModifier.Operation.MULTIPLY_TOTAL);
                    AttributeInstance sizeInstance = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
                    if (sizeInstance != null && !sizeInstance.m_22109_(sizeModifier)) {
                        sizeInstance.m_22125_(sizeModifier);
                    }

                    // An amount of -0.8 under MULTIPLY_TOTAL leaves each listed attribute at 20%
                    // of its total.
                    AttributeModifier modifier = new AttributeModifier(OBSCURE, "Shrunken Size", -0.8, AttributeModifier.Operation.MULTIPLY_TOTAL);

                    for (Attribute attribute : this.attributes) {
                        AttributeInstance attributeInstance = entity.m_21051_(attribute);
                        if (attributeInstance != null && !attributeInstance.m_22109_(modifier)) {
                            attributeInstance.m_22125_(modifier);
                        }
                    }

                    // Mastery is earned only when switching on, never when switching off.
                    this.addMasteryPoint(instance, entity);
                    entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 200, 2, false, false, false));
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5F, 1.0F);
                    entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.5F, 1.0F);
                } else {
                    // The art is already on: removing by OBSCURE from SIZE and from each listed
                    // attribute reverses every modifier added above.
                    AttributeInstance sizeInstance = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
                    if (sizeInstance != null) {
                        sizeInstance.m_22120_(OBSCURE);
                    }

                    for (Attribute attribute : this.attributes) {
                        AttributeInstance attributeInstance = entity.m_21051_(attribute);
                        if (attributeInstance != null) {
                            attributeInstance.m_22120_(OBSCURE);
                        }
                    }

                    entity.m_21195_(TensuraMobEffects.PRESENCE_CONCEALMENT.get());
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5F, 1.0F);
                }

            }
        }
    }
}
