/*
 * Every 10 ticks this heals missing health and, at amplifier 1 or higher, missing spiritual
 * health, with players paying magicule per point. When a player cannot pay in full, the heal
 * shrinks by the unpaid share. If the related skill is toggled on at that point, it is switched
 * off, the effect is removed and a message is shown. When that happens during the health payment,
 * the spiritual step is skipped for that tick. A static helper decides from the damage source and
 * severance whether death can be stopped.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.ability.skill.extra.OptimalRegenerationSkill;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

public class OptimalRegenerationEffect extends SkillMobEffect {
    public OptimalRegenerationEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    public void m_6742_(LivingEntity entity, int pAmplifier) {
        double maxHealth = (double)entity.m_21233_();
        // Non-positive max health skips the tick entirely.
        if (!(maxHealth <= 0.0)) {
            boolean failed = false;
            float lackedHealth = (float)maxHealth - entity.m_21223_();
            if (lackedHealth > 0.0F && !MobEffectHelper.shouldCancelHeal(entity)) {
                if (entity instanceof Player player) {
                    // Magicule cost per health point is 20 by default and 160 when the player has
                    // the regeneration skill.
                    float cost = 20.0F;
                    Skill toggledSkill2 = OptimalSkills.OPTIMAL_REGENERATION.get();
                    Optional<ManasSkillInstance> instance = SkillAPI.getSkillsFrom(entity).getSkill(toggledSkill2);
                    if (instance.isPresent()) {
                        cost = 160.0F;
                    }

                    // The returned value is the magicule the player lacked, and when it is
                    // positive the heal is cut by lacked / cost. For example, 10 missing health at
                    // cost 20 needs 200, so lacking 50 heals 10 − 2.5 = 7.5.
                    double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(player, (int)(lackedHealth * cost));
                    if (lackedMagicule > 0.0) {
                        lackedHealth = (float)((double)lackedHealth - lackedMagicule / (double)cost);
                        if (instance.isPresent() && (instance.get()).isToggled()) {
                            (instance.get()).setToggled(false);
                            SkillAPI.getSkillsFrom(entity).syncChanges();
                            // Marks the tick as failed so spiritual healing is skipped, though the
                            // reduced health heal below still applies.
                            failed = true;
                            player.m_21195_(this);
                            player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", toggledSkill2.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                }

                // Non-player entities reach this line with the full missing amount and pay
                // nothing.
                entity.m_5634_(lackedHealth);
            }


            if (!failed) {
                this.healSHP(entity, pAmplifier);
            }


        }
    }

    private void healSHP(LivingEntity entity, int pAmplifier) {
        // Spiritual health is restored only at amplifier 1 or higher.
        if (pAmplifier >= 1) {
            double SHP = TensuraEPCapability.getSpiritualHealth(entity);
            double maxSHP = entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
            double lackedSHP = maxSHP - SHP;
            if (lackedSHP <= 0.0) {
                return;
            }

            if (lackedSHP > 0.0) {
                if (entity instanceof Player player) {
                    // Costs 24 magicule per spiritual health point, and on a shortfall only the
                    // first skill's toggle is checked.
                    float cost = 24.0F;
                    Skill toggledSkill = VUltimateSkills.HANIEL.get();
                    Skill toggledSkill2 = OptimalSkills.HAMIEL.get();
                    Optional<ManasSkillInstance> instance = SkillAPI.getSkillsFrom(entity).getSkill(toggledSkill);
                    SkillAPI.getSkillsFrom(entity).getSkill(toggledSkill2);
                    // For example, 5 missing spiritual health needs 120 magicule, so lacking 24
                    // restores 5 − 1 = 4.
                    double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(player, (int)(lackedSHP * (double)cost));
                    if (lackedMagicule > 0.0) {
                        lackedSHP -= lackedMagicule / (double)cost;
                        if (instance.isPresent() && (instance.get()).isToggled()) {
                            (instance.get()).setToggled(false);
                            SkillAPI.getSkillsFrom(entity).syncChanges();
                            player.m_21195_(this);
                            player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", ((OptimalRegenerationSkill)OptimalSkills.OPTIMAL_REGENERATION.get()).getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                }

                // Clamped at the maximum so the result never exceeds it.
                TensuraEPCapability.setSpiritualHealth(entity, Math.min(SHP + lackedSHP, maxSHP));
            }
        }

    }

    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration % 10 == 0;
    }

    /**
     * Returns false for damage sources whose barrier-ignore value is 1.75 or more. Otherwise it
     * returns true only when max health exceeds severance, so max 40 against severance 30 gives
     * true.
     */
    public static boolean canStopDeath(DamageSource source, LivingEntity entity) {
        if (source instanceof TensuraDamageSource damageSource && damageSource.getIgnoreBarrier() >= 1.75) {
            return false;
        }

        return (double)entity.m_21233_() > TensuraEffectsCapability.getSeverance(entity);
    }
}
