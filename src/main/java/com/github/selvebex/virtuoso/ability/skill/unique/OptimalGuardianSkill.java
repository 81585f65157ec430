/*
 * Provides a two-mode guardian skill, plus two damage hooks that depend on whether an entity has
 * this skill toggled on. A press first passes SkillHelper.outOfMagicule. In mode 1 it then gives
 * PROTECTION to nearby allies and the wielder; in mode 2 it flips two attribute modifiers keyed by
 * OPTIMAL_GUARDIAN on the wielder. Toggling off removes those modifiers. onSubordinateHurt lets a
 * player owner with the skill toggled take half of a subordinate's damage in its place, and
 * onBeingDamaged gives a toggled wielder a chance to send half of an attack back. Both hooks read
 * the skill state through isOptimalGuardianToggled.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

public class OptimalGuardianSkill extends Skill {
    /**
     * Id shared by the two mode 2 modifiers, so both are found and removed by id on a second press
     * or on toggle-off.
     */
    protected static final UUID OPTIMAL_GUARDIAN = UUID.fromString("84eceda2-570c-11ee-8c99-0242ac120002");

    public OptimalGuardianSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 2.0E9;
    }

    public double learningCost() {
        return 100.0;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public int modes() {
        return 2;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // The reverse flag is ignored: mode 1 goes to 2, and any other mode goes to 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/optimal_guardian.png");
    }


    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (entity instanceof Player) {
                return;
            }
        }
    }

    public Component getModeName(int mode) {
        MutableComponent success;
        switch (mode) {
            case 1:
                success = Component.m_237115_("virtuoso.skill.mode.optimal_guardian.grant");
                break;
            case 2:
                success = Component.m_237115_("virtuoso.skill.mode.optimal_guardian.iron_wall");
                break;
            default:
                // Unknown modes get an empty component rather than null.
                success = Component.m_237119_();
        }
        return success;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100.0;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When outOfMagicule reports the wielder cannot pay, nothing happens, not even the arm
        // swing.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            Level level = entity.m_9236_();

            AttributeInstance attributeInstance;
            float amount;
            switch (instance.getMode()) {
                case 1:
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // Candidates lie in the wielder's box inflated by 25 on each side and must be
                    // another live entity allied to the wielder.
                    List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(25.0), (livingEntity) -> {
                        return !entity.m_7306_(livingEntity) && livingEntity.m_6084_() && livingEntity.m_7307_(entity);
                    });
                    if (list.isEmpty()) {
                        // With no allies the press ends here, so no mastery point is earned and
                        // the wielder gets no effect.
                        return;
                    }

                    this.addMasteryPoint(instance, entity);

                    for (LivingEntity livingEntity : list) {
                        livingEntity.m_147207_(new MobEffectInstance(TensuraMobEffects.PROTECTION.get(), 3600, 1, false, false, true), entity);
                        // The wielder's copy sits inside the loop, so it is applied once per ally
                        // found, each time lasting 3600 ticks at amplifier 1.
                        entity.m_147207_(new MobEffectInstance(TensuraMobEffects.PROTECTION.get(), 3600, 1, false, false, true), entity);
                        TensuraParticleHelper.addServerParticlesAroundSelf(livingEntity, ParticleTypes.f_175828_, 1.0);
                    }
                    break;
                case 2:
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
                    // Pressing again while the modifiers are present removes them
                    if (armor != null && armor.m_22111_(OPTIMAL_GUARDIAN) != null) {
                        armor.m_22127_(OPTIMAL_GUARDIAN);
                        attributeInstance = entity.m_21051_(Attributes.f_22278_);
                        if (attributeInstance != null) {
                            attributeInstance.m_22127_(OPTIMAL_GUARDIAN);
                        }

                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else {
                        if (armor != null) {
                            // Mastery doubles both bonuses: 80 instead of 40 here, and 2 instead
                            // of 1 below.
                            amount = instance.isMastered(entity) ? 80.0F : 40.0F;
                            AttributeModifier modifier = new AttributeModifier(OPTIMAL_GUARDIAN, "Optimal_Guardian", amount, AttributeModifier.Operation.ADDITION);
                            // This branch runs only when `armor` is null or lacks the modifier, so
                            // this add never meets an existing modifier with the same id.
                            armor.m_22125_(modifier);
                        }

                        attributeInstance = entity.m_21051_(Attributes.f_22278_);
                        amount = instance.isMastered(entity) ? 2.0F : 1.0F;
                        AttributeModifier attributemodifier = new AttributeModifier(OPTIMAL_GUARDIAN, "Optimal_Guardian", amount, AttributeModifier.Operation.ADDITION);
                        // Guarded so that a modifier with this id already on the second attribute
                        // is not added again.
                        if (attributeInstance != null && !attributeInstance.m_22109_(attributemodifier)) {
                            attributeInstance.m_22125_(attributemodifier);
                        }

                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
            }
        }
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            // Removal by id leaves other modifiers on these attributes in place; the sound plays
            // even when neither modifier was present.
            armor.m_22127_(OPTIMAL_GUARDIAN);
        }

        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22278_);
        if (attributeInstance != null) {
            attributeInstance.m_22127_(OPTIMAL_GUARDIAN);
        }

        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Returns true only when the damage was moved onto the owner and the event cancelled; in every
     * other case the subordinate keeps the damage and the result is false.
     */
    public static boolean onSubordinateHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // Sources flagged by m_19378_, and Tensura sources whose ignore-barrier level is 3 or
        // more, are never redirected.
        if (event.getSource().m_19378_()) {
            return false;
        }

        {
            DamageSource p = event.getSource();
            if (p instanceof TensuraDamageSource) {
                TensuraDamageSource source = (TensuraDamageSource) p;

                if (source.getIgnoreBarrier() >= 3.0D) {
                    return false;
                }
            }
        }

        LivingEntity owner = SkillHelper.getSubordinateOwner(entity);
        if (owner instanceof Player) {
            Player player = (Player) owner;
            // Damage whose source entity is the owner itself is not redirected, so striking one's
            // own subordinate does not hurt the owner.
            if (event.getSource().m_7639_() == player) {
                return false;
            } else if (isOptimalGuardianToggled(player)) {
                // Example: a 12 point hit on the subordinate is cancelled, and the owner takes 6
                // without knockback through a Tensura version of the same source. The message
                // still shows the full 12.
                player.m_6469_(DamageSourceHelper.turnTensura(event.getSource()).setNoKnock(), event.getAmount() / 2.0F);
                player.m_5661_(Component.m_237110_("tensura.skill.guardian.substitution_notification", event.getAmount(), entity.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                event.setCanceled(true);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Attacks already cancelled by other handlers are left alone.
        if (!event.isCanceled()) {
            if (instance.isToggled()) {
                {
                    DamageSource p = event.getSource();
                    if (p instanceof TensuraDamageSource) {
                        TensuraDamageSource source = (TensuraDamageSource) p;

                        if (source.getIgnoreBarrier() >= 3.0D) {
                            event.setCanceled(false);
                        }
                    }
                }
                LivingEntity victim = event.getEntity();
                Entity attacker = event.getSource().m_7639_();
                // The toggle is read again from the victim's skill storage. A random float above
                // 0.75 gives about a one in four chance to reflect, and a source with no entity is
                // never reflected.
                if (isOptimalGuardianToggled(victim) && attacker != null && victim.m_217043_().m_188501_() > 0.75F) {
                    // Example: a 10 point attack is cancelled in full and the attacker takes 5
                    // with no knockback.
                    attacker.m_6469_(DamageSourceHelper.turnTensura(event.getSource()).setNoKnock(), event.getAmount() / 2.0F);
                    event.setCanceled(true);
                }
            }
        }
    }

    public static boolean isOptimalGuardianToggled(LivingEntity player) {
        // Entities that lack this skill count as not toggled.
        return SkillAPI.getSkillsFrom(player).getSkill((ManasSkill) OptimalSkills.OPTIMAL_GUARDIAN.get()).map(ManasSkillInstance::isToggled).orElse(false);
    }
}
