/*
 * Keeps ego state in each skill instance's tag: an Ego point total, a Break count, one personality
 * flag, friendliness, hinderance, an owner UUID and an optional name. developEgo grows Ego by
 * random rolls until the isDeveloped threshold from config is met; a later call then picks a
 * personality and records the owner. shatterEgo drains points only before development.
 * Friendliness and hinderance are counters capped by config maximums. They decide friendLevel,
 * whether naming is allowed and whether takeover fires. Most checks also read VirtuosoConfig
 * values, and naming and takeover depend on two game rules.
 */
package com.github.selvebex.virtuoso.util;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ManasUtils extends SkillUtils{
    /**
     * Any positive Ego counts here, even far below the development threshold that isDeveloped
     * uses.
     */
    public static boolean hasEgo(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128451_("Ego") > 0;
    }
    /**
     * Runs one of two stages per call. Before development, an eligible skill gains points if a
     * random float beats 0.8 when mastered or 0.9 otherwise. A pass adds 1 plus m_188503_(5)'s
     * draw, doubled when mastered, so a draw of 2 adds 6 or 3 points. Once developed and still
     * without a personality, the second stage assigns one and makes the entity owner.
     */
    public static void developEgo(ManasSkillInstance skill, LivingEntity entity){
        CompoundTag nbt = skill.getOrCreateTag();
        // Eligibility is rechecked on every call, so once the entity holds maxEgos developed egos,
        // its undeveloped skills stop growing.
        if (!isDeveloped(skill) && canDevelopEgo(skill) && !hasMaxEgos(entity)){
            float init = entity.m_217043_().m_188501_();
            boolean dev;
            if (skill.isMastered(entity)){
                dev = init > 0.8f;
            } else {
                dev = init > 0.9f;
            }
            // With no positive Ego the roll replaces the stored value; the branch below adds the
            // roll to the current count instead.
            if (!hasEgo(skill) && dev){
                if (skill.isMastered(entity)){
                    int roll = (1 + entity.m_217043_().m_188503_(5));
                    nbt.m_128405_("Ego", roll * 2);
                    skill.markDirty();
                } else {
                    int roll = (1 + entity.m_217043_().m_188503_(5));
                    nbt.m_128405_("Ego", roll);
                    skill.markDirty();
                }
            } else if (dev) {
                int ego = nbt.m_128451_("Ego");
                if (skill.isMastered(entity)) {
                    int roll = (1 + entity.m_217043_().m_188503_(5));
                    nbt.m_128405_("Ego", ego + roll * 2);
                    skill.markDirty();
                } else {
                    int roll = (1 + entity.m_217043_().m_188503_(5));
                    nbt.m_128405_("Ego", ego + roll);
                    skill.markDirty();
                }
            }
        } else if (isDeveloped(skill) && getPersonality(skill) == 10) {
            // A freshly developed ego without a personality gets one from the config lists or at random
            if (!VirtuosoConfig.INSTANCE.skillsConfig.egoRobotic.get().stream().map(ResourceLocation::new).toList().contains(skill.getSkill().getRegistryName())){
                if (!VirtuosoConfig.INSTANCE.skillsConfig.egoEvil.get().stream().map(ResourceLocation::new).toList().contains(skill.getSkill().getRegistryName())){
                    if (!VirtuosoConfig.INSTANCE.skillsConfig.egoGood.get().stream().map(ResourceLocation::new).toList().contains(skill.getSkill().getRegistryName())){
                        if (!VirtuosoConfig.INSTANCE.skillsConfig.egoNeutral.get().stream().map(ResourceLocation::new).toList().contains(skill.getSkill().getRegistryName())) {
                            // Only a skill absent from all four config lists gets a random one of
                            // three personalities. The lists are checked Robotic, Evil, Good,
                            // Neutral, so a skill named in several takes the first match.
                            switch (entity.m_217043_().m_188503_(3)) {
                                case 0 -> nbt.m_128379_("Neutral", true);
                                case 1 -> nbt.m_128379_("Evil", true);
                                case 2 -> nbt.m_128379_("Good", true);
                                default -> nbt.m_128379_("Neutral", true);
                            }
                        } else {
                            nbt.m_128379_("Neutral", true);
                        }
                    } else {
                        nbt.m_128379_("Good", true);
                    }

                } else {
                    nbt.m_128379_("Evil", true);
                }
            } else {
                nbt.m_128379_("Robotic", true);
            }
            // The developing entity becomes owner here, replacing any owner UUID stored earlier.
            addOwner(skill, entity.m_20148_());
            skill.markDirty();
        }
    }

    /**
     * Counts learned skills passing isDeveloped against maxEgos; with maxEgos 2 and two developed
     * skills it returns true, blocking a third.
     */
    public static boolean hasMaxEgos(LivingEntity entity){
        int maxEgos = VirtuosoConfig.INSTANCE.skillsConfig.maxEgos.get();
        int egos = 0;
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        List<ManasSkillInstance> list = storage.getLearnedSkills().stream().toList();
        for (ManasSkillInstance skill : list){
            if (isDeveloped(skill)){
                egos++;
            }
        }
        if (egos >= maxEgos){
            return true;
        }
        return false;
    }

    /**
     * Only unique or ultimate skills that are neither shattered nor temporary qualify. The casts
     * require a Tensura Skill, otherwise a ClassCastException is thrown.
     */
    public static boolean canDevelopEgo(ManasSkillInstance skill){
        return ((((Skill)skill.getSkill()).getType() == Skill.SkillType.UNIQUE) || (((Skill)skill.getSkill()).getType() == Skill.SkillType.ULTIMATE)) && !egoShattered(skill) && !skill.isTemporarySkill();
    }

    /**
     * Shattered once Break reaches egoPointDeaths; with that set to 3, the third shattering blocks
     * further ego growth through canDevelopEgo.
     */
    public static boolean egoShattered(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128451_("Break") >= VirtuosoConfig.INSTANCE.skillsConfig.egoPointDeaths.get();
    }
    /**
     * Besides the config entries kept by the JanusUtils::isNull filter, TUSK_2 and ROBOTNIC always
     * count as blacklisted; nameEgo refuses blacklisted skills.
     */
    public static boolean isBlacklisted(ManasSkill skill){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE.skillsConfig.egoBlacklist.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
        if (list.contains(skill.getRegistryName()) || skill == VUltimateSkills.TUSK_2.get() || skill == VUniqueSkills.ROBOTNIC.get()){
            return true;
        }
        return false;
    }

    /**
     * Acts only on skills neither shattered nor developed, so a developed ego keeps its points.
     * Ego above egoPointLoss drops by that amount; otherwise it falls to 0 and Break grows by one.
     * With a loss of 3, Ego 5 becomes 2, and the next call sets Ego 0 and Break 1.
     */
    public static void shatterEgo(ManasSkillInstance skill) {
        CompoundTag nbt = skill.getOrCreateTag();
        if (!egoShattered(skill) && !isDeveloped(skill)) {
            if (nbt.m_128451_("Break") <= VirtuosoConfig.INSTANCE.skillsConfig.egoPointDeaths.get() || !nbt.m_128441_("Break")) {
                if (nbt.m_128451_("Ego") > VirtuosoConfig.INSTANCE.skillsConfig.egoPointLoss.get()) {
                    nbt.m_128405_("Ego", nbt.m_128451_("Ego") - VirtuosoConfig.INSTANCE.skillsConfig.egoPointLoss.get());
                    skill.markDirty();
                } else {
                    nbt.m_128405_("Ego", 0);
                    nbt.m_128405_("Break", nbt.m_128451_("Break") + 1);
                    skill.markDirty();
                }
            }
        }

    }

    // 0 neutral, 1 evil, 2 good, 9 robotic, 10 none yet
    public static int getPersonality(ManasSkillInstance skill){
        // Flags are tested in the order Evil, Good, Neutral, Robotic, so the first match decides
        // the result.
        CompoundTag nbt = skill.getOrCreateTag();
        if (nbt.m_128441_("Evil")){
            return 1;
        } else if (nbt.m_128441_("Good")) {
            return 2;
        } else if (nbt.m_128441_("Neutral")) {
            return 0;
        } else if (nbt.m_128441_("Robotic")) {
            return 9;
        } else {
            return 10;
        }
    }
    /**
     * Returns 6 once friendliness reaches maximumFriendliness. Otherwise it gives one level for
     * each of the thresholds 100, 200, 300, 400 and 500 exceeded: 450 gives 4, 501 gives 5 and 100
     * gives 0.
     */
    public static int friendLevel(ManasSkillInstance skill){
        skill.getOrCreateTag();
        if (friendliness(skill) >= VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()){
            return 6;
        } else if (friendliness(skill) > 500) {
            return 5;
        } else if (friendliness(skill) > 400) {
            return 4;
        } else if (friendliness(skill) > 300) {
            return 3;
        } else if (friendliness(skill) > 200) {
            return 2;
        } else if (friendliness(skill) > 100) {
            return 1;
        } else {
            return 0;
        }
    }
    /**
     * The tier for the message key is 1 when friendLevel is 0 and m_188503_(3)'s draw plus 1 for
     * levels 1 to 3. Above 3 it is the level minus that draw. A message is sent only for a
     * developed ego that has a personality; level picks the key variant.
     */
    public static void egoSpeak(ManasSkillInstance skill, int level, Player player){
        skill.getOrCreateTag();
        int friendLevel = 1;
        if (friendLevel(skill) > 0){
            if (friendLevel(skill) > 3){
                friendLevel = friendLevel(skill) - player.m_217043_().m_188503_(3);
            } else {
                friendLevel = player.m_217043_().m_188503_(3) + 1;
            }
        }
        if (isDeveloped(skill) && getPersonality(skill) != 10) {
            player.m_5661_(translation(skill, friendLevel, level), false);
        }
    }
    /**
     * Builds keys such as virtuoso.manas.2.4_1 for a Good personality (2), tier 4 and variant 1.
     */
    public static MutableComponent translation(ManasSkillInstance skill, int friendLevel, int variant){
        String translate = "virtuoso.manas." + getPersonality(skill) + "." + friendLevel + "_" + variant;
        return Component.m_237115_(translate);
    }
    /**
     * Development means Ego has reached egoPointRequirement; both developEgo stages, shatterEgo
     * and hasMaxEgos hinge on this test.
     */
    public static boolean isDeveloped(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128451_("Ego") >= VirtuosoConfig.INSTANCE.skillsConfig.egoPointRequirement.get();
    }

    public static boolean isNamed(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128441_("name");
    }

    /**
     * Needs a developed ego at maximum friendliness with both game rules on; any failure sends the
     * fail message. An already named or blacklisted skill is left unchanged without a message. The
     * name is stored first as a compound holding nameTag, then paid for from base magicule.
     * Without the player capability no charge or rollback runs.
     */
    public static void nameEgo(ManasSkillInstance skill, String nameTag, Player namer){
        CompoundTag nbt = skill.getOrCreateTag();
        if (isDeveloped(skill) && (friendliness(skill) >= VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()) && manasEnabled(namer) && namingEnabled(namer)) {
            if (!isNamed(skill) && !isBlacklisted(skill.getSkill())) {
                CompoundTag name = new CompoundTag();
                name.m_128379_(nameTag, true);
                nbt.m_128365_("name", name);
                skill.markDirty();
                if (VUltimateUtils.hasEvolution(skill.getSkill())) {
                    TensuraPlayerCapability.getFrom(namer).ifPresent((cap) -> {
                        double baseMagicule = cap.getBaseMagicule();
                        // The evolution's obtaining EP cost times nameEvoCost is charged, then the
                        // skill evolves. With a cost of 1000 and nameEvoCost 2 the charge is 2000:
                        // a base of 2500 drops to 500, while exactly 2000 fails and the name is
                        // removed.
                        if (baseMagicule > (((Skill)VUltimateUtils.getEvolution(skill.getSkill())).getObtainingEpCost() * VirtuosoConfig.INSTANCE.skillsConfig.nameEvoCost.get())) {
                            cap.setBaseMagicule(baseMagicule - (((Skill)VUltimateUtils.getEvolution(skill.getSkill())).getObtainingEpCost() * VirtuosoConfig.INSTANCE.skillsConfig.nameEvoCost.get()), namer);
                            VUltimateUtils.evolveSkill(skill, namer);
                        } else {
                            nbt.m_128473_("name");
                            skill.markDirty();
                            namer.m_5661_(Component.m_237115_("virtuoso.manas.name.fail"), false);
                        }
                    });
                } else {
                    TensuraPlayerCapability.getFrom(namer).ifPresent((cap) -> {
                        double baseMagicule = cap.getBaseMagicule();
                        // Without an evolution the skill's own obtaining EP cost times nameCost is
                        // charged, with the same strict comparison and rollback.
                        if (baseMagicule > (((Skill)skill.getSkill()).getObtainingEpCost() * VirtuosoConfig.INSTANCE.skillsConfig.nameCost.get())) {
                            cap.setBaseMagicule(baseMagicule - (((Skill)skill.getSkill()).getObtainingEpCost() * VirtuosoConfig.INSTANCE.skillsConfig.nameCost.get()), namer);
                        } else {
                            nbt.m_128473_("name");
                            skill.markDirty();
                            namer.m_5661_(Component.m_237115_("virtuoso.manas.name.fail"), false);
                        }
                    });
                }
            }
        } else {
            namer.m_5661_(Component.m_237115_("virtuoso.manas.name.fail"), false);
        }
    }

    public static int hinderance(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128451_("hinderance");
    }
    public static boolean isUnfriendly(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128441_("hinderance");
    }
    /**
     * Adds one point per call up to maximumHinderance; with a maximum of 5 a sixth call leaves 5.
     * Takeover requires this maximum.
     */
    public static void addHinderance(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        if (nbt.m_128451_("hinderance") < VirtuosoConfig.INSTANCE.skillsConfig.maximumHinderance.get()){
            nbt.m_128405_("hinderance", nbt.m_128451_("hinderance") + 1);
        }
        skill.markDirty();
    }
    /**
     * Values above maximumHinderance are clamped to it; others, negatives included, are stored as
     * given.
     */
    public static void setHinderance(ManasSkillInstance skill, int hinderance){
        CompoundTag nbt = skill.getOrCreateTag();
        if (hinderance > VirtuosoConfig.INSTANCE.skillsConfig.maximumHinderance.get()){
            nbt.m_128405_("hinderance", VirtuosoConfig.INSTANCE.skillsConfig.maximumHinderance.get());
        }else{
            nbt.m_128405_("hinderance", hinderance);
        }
        skill.markDirty();
    }
    public static int friendliness(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128451_("friendliness");
    }

    /**
     * Adds one point per call up to maximumFriendliness, the level at which friendLevel returns 6
     * and naming becomes possible.
     */
    public static void addFriendliness(ManasSkillInstance skill){
        CompoundTag nbt = skill.getOrCreateTag();
        if (nbt.m_128451_("friendliness") < VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()){
            nbt.m_128405_("friendliness", nbt.m_128451_("friendliness") + 1);
        }
        skill.markDirty();
    }
    /**
     * Clamped only from above like setHinderance: with a maximum of 600, a request of 750 stores
     * 600.
     */
    public static void setFriendliness(ManasSkillInstance skill, int friendliness){
        CompoundTag nbt = skill.getOrCreateTag();
        if (friendliness > VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()){
            nbt.m_128405_("friendliness", VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
        }else{
            nbt.m_128405_("friendliness", friendliness);
        }
        skill.markDirty();
    }
    /**
     * Copies friendliness, hinderance, the name, the owner, the personality flag and Ego from
     * uniqueSkill onto transferer. Flags already on transferer are not cleared, so
     * getPersonality's order decides which one reads back.
     */
    public static void transfer(ManasSkillInstance transferer, ManasSkillInstance uniqueSkill){
        CompoundTag transfererNBT = transferer.getOrCreateTag();
        CompoundTag nbt = uniqueSkill.getOrCreateTag();
        transfererNBT.m_128405_("friendliness", nbt.m_128451_("friendliness"));
        transfererNBT.m_128405_("hinderance", nbt.m_128451_("hinderance"));
        if (ManasUtils.isNamed(uniqueSkill)) {
            transfererNBT.m_128365_("name", nbt.m_128423_("name"));
        }

        if (nbt.m_128441_("owner")) {
            addOwner(transferer, nbt.m_128342_("owner"));
        }

        // A source with no personality yet (10) adds no flag.
        if (getPersonality(uniqueSkill) != 10) {
            switch (getPersonality(uniqueSkill)) {
                case 0 -> transfererNBT.m_128379_("Neutral", true);
                case 1 -> transfererNBT.m_128379_("Evil", true);
                case 2 -> transfererNBT.m_128379_("Good", true);
                case 9 -> transfererNBT.m_128379_("Robotic", true);
            }
        }
        transfererNBT.m_128405_("Ego", nbt.m_128451_("Ego"));
        transferer.markDirty();
    }
    /**
     * True only when an owner UUID is stored and equals the player's m_20148_ value.
     */
    public static boolean isOwner(ManasSkillInstance skill, Player keeper){
        CompoundTag nbt = skill.getOrCreateTag();
        return nbt.m_128441_("owner") && nbt.m_128342_("owner").equals(keeper.m_20148_());
    }
    public static void addOwner(ManasSkillInstance skill, UUID player){
        CompoundTag nbt = skill.getOrCreateTag();
        nbt.m_128362_("owner", player);
        skill.markDirty();
    }
    /**
     * Stops at the first learned skill whose personality reads Evil; hinder uses this to spare
     * targets holding one.
     */
    public static boolean hasEvilSkill(LivingEntity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        for (ManasSkillInstance instance : storage.getLearnedSkills()) {
            if (getPersonality(instance) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only to player targets, and not when the instance is TURING or the target holds an
     * Evil skill. The hinderance point and the cooldown of 10 go on the instance passed in, not on
     * a skill of the target.
     */
    public static void hinder(ManasSkillInstance instance, LivingEntity target){
        boolean cracked = instance.getSkill() != VUltimateSkills.TURING.get() && !hasEvilSkill(target);
        if (target instanceof Player && cracked){
            ((Player)target).m_5661_(Component.m_237113_("§cYou've been Hindered!"), false);
            ManasUtils.addHinderance(instance);
            instance.setCoolDown(10);
        }
    }
    /**
     * Removes the flag getPersonality currently reports, unless that is Neutral or none, then sets
     * the named flag. It does not mark the skill dirty, so callers such as convert do that.
     */
    public static void setPersonality(ManasSkillInstance skill, String personality){
        CompoundTag nbt = skill.getOrCreateTag();
        switch (ManasUtils.getPersonality(skill)) {
            case 1 -> nbt.m_128473_("Evil");
            case 2 -> nbt.m_128473_("Good");
            case 9 -> nbt.m_128473_("Robotic");
        }
        nbt.m_128379_(personality, true);
    }
    /**
     * Hinderance is read from friendliness before setFriendliness zeroes it, so the order matters:
     * friendliness 300 with a maximum hinderance of 100 leaves hinderance 100. Making friendly
     * instead clears hinderance and makes target the owner.
     */
    public static void convert(ManasSkillInstance instance, LivingEntity target, boolean makeFriendly){
        CompoundTag nbt = instance.getOrCreateTag();
        if (!makeFriendly) {
            ManasUtils.setHinderance(instance, ManasUtils.friendliness(instance));
            ManasUtils.setFriendliness(instance, 0);
            ManasUtils.setPersonality(instance, "Neutral");
        } else {
            ManasUtils.setHinderance(instance, 0);
            nbt.m_128473_("owner");
            ManasUtils.addOwner(instance, target.m_20148_());
        }

        instance.markDirty();
    }

    /**
     * Acts only when the ego game rule is on for target, target is a player and player has the
     * capability. Player must also not own the instance, and its hinderance must have reached
     * maximumHinderance. A clone of target then spawns at its position while player takes
     * spiritual form and forgets the skill.
     */
    public static void takeover(ManasSkillInstance instance, LivingEntity target, Player player) {
        Level level = target.m_9236_();
        if (manasEnabled(target)) {
            if (target instanceof Player) {
                TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                    if (!ManasUtils.isOwner(instance, player) && ManasUtils.hinderance(instance) >= (Integer) VirtuosoConfig.INSTANCE.skillsConfig.maximumHinderance.get()) {
                        double EP = TensuraEPCapability.getEP(target);
                        EntityType<CloneEntity> type = TensuraEntityTypes.CLONE_DEFAULT.get();
                        CloneEntity clone = new CloneEntity(type, level);
                        clone.setLife(-1);
                        clone.setSkill(instance.getSkill());
                        clone.setImmobile(false);
                        clone.m_21153_(target.m_21223_());
                        clone.copyEquipments(target);
                        clone.m_21561_(true);

                        // Every equipment slot of player, not target, is set to ItemStack.f_41583_
                        // after the clone copied target's equipment.
                        for (EquipmentSlot slot : EquipmentSlot.values()) {
                            player.m_8061_(slot, ItemStack.f_41583_);
                        }

                        // The clone's EP is target's EP divided by 100 with a floor of 100: EP
                        // 50000 gives 500 and EP 5000 gives 100.
                        TensuraEPCapability.setLivingEP(clone, Math.max(EP / 100.0, 100.0));
                        clone.copyStatsAndSkills(target, CloneEntity.CopySkill.ALL, true);
                        clone.m_7311_(target.m_20094_());
                        CloneEntity.copyEffects(player, clone);
                        clone.m_21051_(Attributes.f_22276_);
                        TensuraPlayerCapability.getRace(player);
                        clone.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
                        level.m_7967_(clone);
                        cap.setSpiritualForm(true);
                        if (!player.m_7500_() && !player.m_5833_()) {
                            player.m_150110_().f_35936_ = true;
                            player.m_150110_().f_35935_ = true;
                            player.m_6885_();
                        }

                        cap.applyBaseAttributeModifiers(player);
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        // The skill is dropped from player's storage only after the clone is
                        // spawned, and the storage is then synced.
                        SkillStorage storage = SkillAPI.getSkillsFrom(player);
                        storage.forgetSkill(instance.getSkill());
                        storage.syncChanges();
                    }

                });
            }
        }
    }
    /**
     * Reads EGO_ENABLED from the entity's level game rules; nameEgo and takeover both require it,
     * and namingEnabled's EGO_NAMING gates naming alone.
     */
    public static boolean manasEnabled(LivingEntity player){
        return player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.EGO_ENABLED);
    }
    public static boolean namingEnabled(LivingEntity player){
        return player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.EGO_NAMING);
    }
}
