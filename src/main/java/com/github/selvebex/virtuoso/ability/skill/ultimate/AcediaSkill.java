/*
 * Defines an ultimate skill that converts incoming damage into magicule and aura, and can grant an
 * apathetic effect on key press. It is unlocked only when a gamerule allows it, the predecessor
 * skill APATHY is mastered, and held-item and position checks pass; learning it then removes
 * APATHY. The damage handler chooses what to absorb from three states: the toggle, and whether the
 * APATHETIC effect is active. The pressed handler turns that effect on or off, so it feeds back
 * into which damage branch applies.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class AcediaSkill extends Skill {
    public AcediaSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/acedia.png");
    }

    @Override
    public double getObtainingEpCost() {
        // The config value is an Integer, so it is unboxed before widening to double.
        return (double)(Integer) VirtuosoConfig.INSTANCE.skillsConfig.acediaMPRequirement.get();
    }

    public int modes() {
        return 1;
    }

    /**
     * Only a permanent skill with non-negative mastery learned by a player replaces APATHY;
     * temporary grants leave the predecessor in place.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && living instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUniqueSkills.APATHY.get();
            // Throws if the player has no skill storage, rather than silently skipping the
            // removal.
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
        }

    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        // With the gamerule off the skill can never be obtained this way, whatever else holds.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        } else if (SkillUtils.isSkillMastered(entity, VUniqueSkills.APATHY.get())) {
            // Needs a coordinate-style value below -100, plus the two checked stacks being the
            // hihiirokane hoe and the akasha fragment; all three must hold.
            return entity.m_20186_() < -100.0 && entity.m_21205_().m_150930_(TensuraToolItems.HIHIIROKANE_HOE.get()) && entity.m_21206_().m_150930_(VMiscItems.FRAGMENT_AKASHA.get());
        } else {
            return false;
        }
    }

    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1 -> name = Component.m_237115_("virtuoso.skill.mode.acedia.nothing");
            default -> name = Component.m_237119_();
        }

        return name;
    }

    /**
     * modes() reports a single mode, so in practice every use costs 20000 and the zero branch
     * covers only unexpected mode numbers.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        if (instance.getMode() == 1) {
            cost = 20000.0F;
        } else {
            cost = 0.0;
        }

        return cost;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Skipping already-cancelled events keeps a hit blocked elsewhere from also feeding
            // magicule or aura.
            if (event.isCanceled()) {
                return;
            }

            LivingEntity entity = event.getEntity();
            boolean apathetic = entity.m_21023_(VirtuosoMobEffects.APATHETIC.get());
            // One in ten hits is absorbed outright, regardless of damage type
            if (entity.m_217043_().m_188503_(10) == 9) {
                // The random roll runs before any state check, so even untoggled or apathetic
                // players get this outcome. The hit amount goes to both pools, for example 8
                // damage adds 8 magicule and 8 aura.
                instance.addMasteryPoint(entity);
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    capability.setMagicule(capability.getMagicule() + event.getAmount());
                    capability.setAura(capability.getAura() + event.getAmount());
                    TensuraPlayerCapability.sync(player);
                });
                event.setCanceled(true);
                return;
            }

            if (!instance.isToggled() && !apathetic) {
                // Because && binds tighter than ||, this reads as (physical, non-magic,
                // non-spiritual) or self-inflicted. Self-caused damage is absorbed whatever its
                // type.
                if (DamageSourceHelper.isPhysicalAttack(event.getSource()) && !DamageSourceHelper.isTensuraMagic(event.getSource()) && !DamageSourceHelper.isSpiritual(event.getSource()) || event.getSource().m_7639_() == event.getEntity()) {
                    instance.addMasteryPoint(entity);
                    TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                        // The untoggled state stores absorbed physical damage as aura only.
                        capability.setAura(capability.getAura() + event.getAmount());
                        TensuraPlayerCapability.sync(player);
                    });
                    event.setCanceled(true);
                }
            } else if (instance.isToggled() && !apathetic) {
                // The toggled state absorbs the opposite set: anything neither physical nor
                // spiritual, or self-inflicted. It stores that amount as magicule.
                if (!DamageSourceHelper.isPhysicalAttack(event.getSource()) && !DamageSourceHelper.isSpiritual(event.getSource()) || event.getSource().m_7639_() == event.getEntity()) {
                    instance.addMasteryPoint(entity);
                    TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                        capability.setMagicule(capability.getMagicule() + event.getAmount());
                        TensuraPlayerCapability.sync(player);
                    });
                    event.setCanceled(true);
                }
            } else if (apathetic) {
                instance.addMasteryPoint(entity);
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    capability.setMagicule(capability.getMagicule() + event.getAmount());
                    capability.setAura(capability.getAura() + event.getAmount());
                    TensuraPlayerCapability.sync(player);
                });
                event.setCanceled(true);
                event.getEntity().m_21153_(event.getEntity().m_21233_());
            }

        }
    }

    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A fresh list is built on each call, so callers can modify it without affecting later
        // calls.
        List<MobEffect> list = new ArrayList<>();
        list.addAll(AbnormalConditionNullification.getAbnormalEffects());
        list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
        list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        list.add(VirtuosoMobEffects.CLEAVE.get());
        list.add(VirtuosoMobEffects.YESHUA.get());
        return list;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When the magicule check fails, nothing happens, including removal of an active effect.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1:
                    // A second press while the effect is active ends it early without cost checks
                    // or cooldown.
                    if (entity.m_21023_(VirtuosoMobEffects.APATHETIC.get())) {
                        entity.m_21195_(VirtuosoMobEffects.APATHETIC.get());
                    } else {
                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }

                        instance.addMasteryPoint(entity);
                        // Mastery halves the cooldown (90 to 45) and doubles the effect duration.
                        // MobEffectInstance counts ticks, so 300 becomes 600, about 15 to 30
                        // seconds at 20 ticks per second.
                        instance.setCoolDown(instance.isMastered(entity) ? 45 : 90);
                        int duration = isMastered(instance, entity) ? 600 : 300;
                        // The cast requires the presser to be a Player. The effect is applied with
                        // its particle and icon flags all false.
                        Player player = (Player)entity;
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.APATHETIC.get(), duration, 0, false, false, false));
                        player.m_5661_(Component.m_237115_("virtuoso.apathy.effect").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
            }

        }
    }
}
