/*
 * Keeps a skill instance's ego state in its tag: ego points, a personality flag, an owner UUID,
 * and hinderance and friendliness counters bounded by VirtuosoConfig. developEgo drives growth,
 * adding random ego points until isDeveloped reports the configured threshold, then assigning
 * personality and owner once, with hasMaxEgos and canDevelopEgo deciding which skills may grow.
 * convert later rewrites the same tag, either hindering the skill and making it neutral or handing
 * it to a new owner.
 */
package com.github.selvebex.virtuoso.util;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DefUtils extends SkillUtils {
    /**
     * True once any positive ego value is stored; being developed needs the higher
     * egoPointRequirement checked by isDeveloped.
     */
    public static boolean hasEgo(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128451_("Ego") > 0;
    }
    /**
     * Runs one ego-growth step for a skill. Before it is developed, the skill gains ego points;
     * once developed with no personality yet, it gets a personality and the entity becomes its
     * owner. Does nothing while the entity's other developed skills fill the developed-skill cap.
     */
    public static void developEgo(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // Growth needs an undeveloped unique or ultimate skill, neither shattered nor temporary,
        // while the entity holds fewer developed skills than maxEgos; with maxEgos 2 and two
        // developed skills nothing happens.
        if (!isDeveloped(instance) && canDevelopEgo(instance) && !hasMaxEgos(entity)) {
            float init = entity.m_217043_().m_188501_();

            // Mastered skills advance when init exceeds 0.8, others only above 0.9, so a mastered
            // skill passes on a wider range of rolls.
            boolean dev = instance.isMastered(entity) ? init > 0.8f : init > 0.9f;
            // With no ego yet, the roll becomes the starting value instead of being added to the
            // old one.
            if (!hasEgo(instance) && dev) {
                if (instance.isMastered(entity)) {
                    int roll = entity.m_217043_().m_188503_(5) + 1;
                    // Mastered skills get double: a drawn 2 gives roll 3 and stores 6 ego points.
                    tag.m_128405_("Ego", roll * 2);
                    instance.markDirty();
                } else {
                    int roll = entity.m_217043_().m_188503_(5) + 1;
                    tag.m_128405_("Ego", roll);
                    instance.markDirty();
                }
            } else if (dev) {
                int ego = tag.m_128451_("Ego");
                if (instance.isMastered(entity)) {
                    int roll = entity.m_217043_().m_188503_(5) + 1;
                    // Same rule on top of existing ego: Ego 10 with roll 4 becomes 18 if mastered,
                    // 14 otherwise.
                    tag.m_128405_("Ego", ego + (roll * 2));
                    instance.markDirty();
                } else {
                    int roll = entity.m_217043_().m_188503_(5) + 1;
                    tag.m_128405_("Ego", ego + roll);
                    instance.markDirty();
                }
            }
        } else if (isDeveloped(instance) && countDevelopedSkills(entity) <= VirtuosoConfig.INSTANCE.skillsConfig.maxEgos.get() && getPersonality(instance) == 10) {
            // The skill itself is among the developed ones counted, so only the others can fill
            // the cap.
            // Config lists are checked in this order: robotic, evil, good, neutral. A skill named
            // in several lists takes the first match.
            if (VirtuosoConfig.INSTANCE.skillsConfig.egoRobotic.get().stream().map(ResourceLocation::new).toList().contains(instance.getSkill().getRegistryName())) {
                tag.m_128379_("Robotic", true);
            } else if (VirtuosoConfig.INSTANCE.skillsConfig.egoEvil.get().stream().map(ResourceLocation::new).toList().contains(instance.getSkill().getRegistryName())) {
                tag.m_128379_("Evil", true);
            } else if (VirtuosoConfig.INSTANCE.skillsConfig.egoGood.get().stream().map(ResourceLocation::new).toList().contains(instance.getSkill().getRegistryName())) {
                tag.m_128379_("Good", true);
            } else if (VirtuosoConfig.INSTANCE.skillsConfig.egoNeutral.get().stream().map(ResourceLocation::new).toList().contains(instance.getSkill().getRegistryName())) {
                tag.m_128379_("Neutral", true);
            } else {
                // Skills named in no config list get a random personality, and any value outside
                // the three cases falls back to Neutral.
                switch (entity.m_217043_().m_188503_(3)) {
                    case 0 -> tag.m_128379_("Neutral", true);
                    case 1 -> tag.m_128379_("Evil", true);
                    case 2 -> tag.m_128379_("Good", true);
                    default -> tag.m_128379_("Neutral", true);
                }
            }

            addOwner(instance, entity.m_20148_());
            instance.markDirty();
        }
    }
    /**
     * Inclusive check: with maxEgos 3, three developed skills already count as full, so developEgo
     * stops growing further skills.
     */
    public static boolean hasMaxEgos(LivingEntity entity) {
        int maxEgos = VirtuosoConfig.INSTANCE.skillsConfig.maxEgos.get();
        int egos = countDevelopedSkills(entity);
        if (egos >= maxEgos) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Counts the entity's learned skills that meet the ego threshold, iterating a list built from
     * the storage's learned skills.
     */
    private static int countDevelopedSkills(LivingEntity entity) {
        int egos = 0;
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        List<ManasSkillInstance> list = storage.getLearnedSkills().stream().toList();
        for(ManasSkillInstance instance : list) {
            if (isDeveloped(instance)){
                egos++;
            }
        }
        return egos;
    }
    public static boolean canDevelopEgo(ManasSkillInstance instance) {
        // The skill must be a Skill or the cast throws; only unique and ultimate types qualify,
        // and then only when neither shattered nor temporary.
        if (((Skill) instance.getSkill()).getType() == Skill.SkillType.UNIQUE || ((Skill) instance.getSkill()).getType() == Skill.SkillType.ULTIMATE) {
            return !egoShattered(instance) && ((instance.isTemporarySkill() == false));
        } return false;
    }

    public static boolean egoShattered(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        // A skill is shattered once its Break count reaches egoPointDeaths; with that set to 3,
        // the third break blocks any further ego growth.
        return tag.m_128451_("Break") >= VirtuosoConfig.INSTANCE.skillsConfig.egoPointDeaths.get();
    }
    // 1 evil, 2 good, 0 neutral, 9 robotic, 10 none assigned yet
    public static int getPersonality(ManasSkillInstance instance) {
        // Flags are tested in this order, so a tag holding both Evil and Neutral reports evil.
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128441_("Evil")) {
            return 1;
        } else if (tag.m_128441_("Good")) {
            return 2;
        } else if (tag.m_128441_("Neutral")) {
            return 0;
        } else if (tag.m_128441_("Robotic")) {
            return 9;
        } return 10;
    }
    public static boolean isDeveloped(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        // The threshold is inclusive: with egoPointRequirement 20, Ego 20 counts as developed.
        return tag.m_128451_("Ego") >= VirtuosoConfig.INSTANCE.skillsConfig.egoPointRequirement.get();
    }
    public static void setHinderance(ManasSkillInstance instance, int hinderance) {
        CompoundTag tag = instance.getOrCreateTag();
        // Only the upper bound is enforced; negative values are stored unchanged.
        if (hinderance > VirtuosoConfig.INSTANCE.skillsConfig.maximumHinderance.get()) {
            tag.m_128405_("hinderance", VirtuosoConfig.INSTANCE.skillsConfig.maximumHinderance.get());
        } else {
            tag.m_128405_("hinderance", hinderance);
        }
        instance.markDirty();
    }
    public static int friendliness(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128451_("friendliness");
    }
    public static void addFriendliness(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        // At the cap the value is left as it is, yet the instance is still marked dirty.
        if (tag.m_128451_("friendliness") < VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()) {
            tag.m_128405_("friendliness", tag.m_128451_("friendliness") + 1);
        }
        instance.markDirty();
    }
    public static void setFriendliness(ManasSkillInstance instance, int friendliness) {
        CompoundTag tag = instance.getOrCreateTag();

        // Clamped like setHinderance: 50 with a maximum of 30 stores 30, and no lower bound
        // applies.
        if (friendliness > VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()) {
            tag.m_128405_("friendliness", VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
        } else {
            tag.m_128405_("friendliness", friendliness);
        }
        instance.markDirty();
    }
    public static void addOwner(ManasSkillInstance instance, UUID player) {
        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128362_("owner", player);
        instance.markDirty();
    }
    public static void setPersonality(ManasSkillInstance instance, String personality) {
        CompoundTag tag = instance.getOrCreateTag();

        // Removes the current evil, good or robotic flag before setting the new one, since
        // getPersonality checks flags in a fixed order; the string is used directly as the tag
        // key, so it must be one of the names getPersonality tests.
        switch (getPersonality(instance)) {
            case 1 -> tag.m_128473_("Evil");
            case 2 -> tag.m_128473_("Good");
            case 9 -> tag.m_128473_("Robotic");
        }
        tag.m_128379_(personality, true);
    }
    /**
     * A hostile conversion turns friendliness into hinderance, e.g. friendliness 7 becomes
     * hinderance 7 up to maximumHinderance, then zeroes friendliness and makes the skill Neutral;
     * a friendly one clears hinderance and moves ownership to target.
     */
    public static void convert(ManasSkillInstance instance, LivingEntity target, boolean makeFriendly) {
        CompoundTag tag = instance.getOrCreateTag();

        if (!makeFriendly) {
            // Must run before setFriendliness below, which zeroes the value read here.
            setHinderance(instance, friendliness(instance));
            setFriendliness(instance, 0);
            setPersonality(instance, "Neutral");
        } else {
            setHinderance(instance, 0);
            tag.m_128473_("owner");
            addOwner(instance, target.m_20148_());
        }
        instance.markDirty();
    }
}
