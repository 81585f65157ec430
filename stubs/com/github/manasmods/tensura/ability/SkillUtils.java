// Stand-in for Tensura's SkillUtils: what an entity's skills are (learned, mastered, toggled), learning
// them, and the bonuses and protections computed from them.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public class SkillUtils {
    /** No entity (a death with no attacker) has no skills. */
    private static ManasSkillInstance instance(Entity entity, ManasSkill skill) {
        if (entity == null) return null;
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
    }

    public static ResourceLocation getSkillId(ManasSkill skill) {
        return skill.getRegistryName();
    }

    /** The entity has learned the skill and it is not locked (mastery below 0). */
    public static boolean hasSkill(Entity entity, ManasSkill skill) {
        ManasSkillInstance instance = instance(entity, skill);
        return instance != null && instance.getMastery() >= 0;
    }

    /** As hasSkill, and not a temporary copy. */
    public static boolean fullyHasSkill(Entity entity, ManasSkill skill) {
        ManasSkillInstance instance = instance(entity, skill);
        return instance != null && instance.getMastery() >= 0 && !instance.isTemporarySkill();
    }

    public static boolean isSkillMastered(LivingEntity entity, ManasSkill skill) {
        ManasSkillInstance instance = instance(entity, skill);
        return instance != null && instance.isMastered(entity);
    }

    public static boolean isSkillToggled(LivingEntity entity, ManasSkill skill) {
        ManasSkillInstance instance = instance(entity, skill);
        return instance != null && instance.isToggled();
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).learnSkill(skill);
    }

    /** Learns the skill for removeTime seconds (-1 for good). */
    public static boolean learnSkill(LivingEntity entity, ManasSkill skill, int removeTime) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setRemoveTime(removeTime);
        return SkillAPI.getSkillsFrom(entity).learnSkill(instance);
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkillInstance instance) {
        return SkillAPI.getSkillsFrom(entity).learnSkill(instance);
    }

    /** The extra mastery points on top of points: as many again for each of Sage and Great Sage the entity has. */
    public static int getBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int points) {
        int bonus = 0;
        if (hasSkill(entity, ExtraSkills.SAGE.get())) bonus += points;
        if (hasSkill(entity, UniqueSkills.GREAT_SAGE.get())) bonus += points;
        return bonus;
    }

    /**
     * The learning points one attempt earns (1 plus the mastery bonus). When updateSkill and the instance is
     * locked, they are added to its "LearnPoint" tag and, once they reach the skill's learning cost, it unlocks.
     */
    public static int getEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean updateSkill) {
        int points = 1 + getBonusMasteryPoint(instance, entity, 1);
        if (updateSkill && instance.getMastery() < 0) {
            CompoundTag tag = instance.getOrCreateTag();
            int total = tag.m_128451_("LearnPoint") + points;
            double cost = instance.getSkill() instanceof TensuraSkill skill ? skill.learningCost() : 0;
            if (total >= cost) {
                tag.m_128473_("LearnPoint");
                instance.setMastery(0);
            } else {
                tag.m_128405_("LearnPoint", total);
                instance.markDirty();
            }
        }
        return points;
    }

    /** A failed learning attempt costs a tenth of the entity's magicule (another entity's current EP). */
    public static void learningFailPenalty(LivingEntity entity) {
        if (entity instanceof Player player && TensuraPlayerCapability.getFrom(player).isPresent()) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(cap.getMagicule() * 0.9));
            TensuraPlayerCapability.sync(player);
        } else {
            TensuraEPCapability.decreaseCurrentEP(entity, TensuraEPCapability.getCurrentEP(entity) * 0.1);
        }
    }

    /** Whether the hit lands even if the entity dodges it: sources that bypass invulnerability do. */
    public static boolean canNegateDodge(LivingEntity entity, DamageSource source) {
        return source.m_19378_();
    }

    /** Whether the entity takes no critical hits: physical attack nullification keeps them off. */
    public static boolean canNegateCritChance(LivingEntity entity) {
        return hasSkill(entity, ResistanceSkills.PHYSICAL_ATTACK_NULLIFICATION.get());
    }

    /** A projectile whose owner has Sniper always hits. */
    public static boolean isProjectileAlwaysHit(Projectile projectile) {
        return projectile.m_37282_() instanceof LivingEntity owner && hasSkill(owner, UniqueSkills.SNIPER.get());
    }

    /** Entities with no client to show a choice to (anything but a server player) have no interactive mode. */
    public static boolean noInteractiveMode(LivingEntity entity) {
        return !(entity instanceof ServerPlayer);
    }

    /** The magicule a player regains a second: a thousandth of its maximum, half that while exhausted. */
    public static float getMagiculeGain(Player player, boolean exhausted) {
        return (float) (player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) * (exhausted ? 0.0005 : 0.001));
    }

    /** The aura a player regains a second: a thousandth of its maximum, half that while exhausted. */
    public static float getAuraGain(Player player, boolean exhausted) {
        return (float) (player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get()) * (exhausted ? 0.0005 : 0.001));
    }

    /** Whether the entity's attacks lower its targets' resistances: no Tensura skill here does. */
    public static boolean reducingResistances(LivingEntity entity) {
        return false;
    }

    /** Whether the hit leaves severance on the target: no Tensura damage here does. */
    public static boolean haveSeveranceAttack(DamageSource source, LivingEntity target) {
        return false;
    }
}
