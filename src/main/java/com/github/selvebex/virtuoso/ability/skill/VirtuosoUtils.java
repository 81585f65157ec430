/*
 * Utility methods for a skill system that sit on top of the base SkillUtils. They grant spirit
 * levels, snapshot and restore a player's stats, and compute config-based gains and data points.
 * They also track which player holds certain ultimate skills, feed one unique skill into another
 * based on base magicule, and score a target against nine conditions. All state lives in static
 * maps and fields, so it is shared by every caller. Some calls must come in order: entangledSelf
 * must run before restoreQuanta can change anything, and createHash or updateHash must run before
 * hasHashTarget or retrieveHash for the same user.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.JanusUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.block.entity.PrayingPathBlockEntity;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Stateless helpers plus static registries keyed by UUID or Player. Subclassing SkillUtils lets
 * hasSkill and fullyHasSkill be called unqualified.
 */
public class VirtuosoUtils extends SkillUtils{

    /**
     * The five entangled maps hold one snapshot per player UUID, written together by entangledSelf
     * and read by restoreQuanta. No shown method removes an entry, so a snapshot stays restorable
     * until it is overwritten.
     */
    private static HashMap<UUID, Race> entangledRace = new HashMap<>();
    private static HashMap<UUID, Double> entangledMagicule = new HashMap<>();
    private static HashMap<UUID, Double> entangledAura = new HashMap<>();
    private static HashMap<UUID, Double> entangledSHP = new HashMap<>();
    private static HashMap<UUID, Float> entangledHP = new HashMap<>();
    public static Map<ResourceLocation, List<UUID>> ultimateOwners = new HashMap<>();
    /**
     * Keyed by the Player object rather than its UUID, unlike the entangled maps. A player with no
     * entry reads as false through isAcknowledged.
     */
    public static HashMap<Player,Boolean> acknowledged = new HashMap<>();
    /**
     * Same shape and default as acknowledged. It is written by addRoot and read by isRooted.
     */
    public static HashMap<Player,Boolean> rooted = new HashMap<>();
    /**
     * Outer key is the user's UUID and inner key is a target's UUID. createHash must run for a
     * user before hasHashTarget, which dereferences the inner map directly.
     */
    public static HashMap<UUID, HashMap<UUID,Boolean>> nestedClotho = new HashMap<>();
    /**
     * Each owner field holds one UUID for one skill, shared by the whole class. setUltimateOwner
     * writes the Arawn, Atropos, Morrigan, Clotho, Hamiel, Sathariel and Janus fields, and
     * removeUltimateOwner clears them. A second setUltimateOwner for the same skill replaces the
     * earlier owner.
     */
    public static UUID daolothOwner;
    public static UUID arawnOwner;
    public static UUID atroposOwner;
    public static UUID clothoOwner;
    public static UUID morriganOwner;
    public static UUID hamielOwner;
    public static UUID janusOwner;
    public static UUID yehodaOwner =null;
    public static UUID yehoshuaOwner =null;
    public static UUID satharielOwner;
    public static UUID lughOwner;

    /**
     * Because && binds tighter than ||, this reads as (not Battewill and not Magic) or Skill. A
     * skill that is both Magic and Skill therefore returns true, while a plain Magic or Battewill
     * returns false.
     */
    public static boolean isSkill(ManasSkillInstance skillInstance) {
        if (!(skillInstance.getSkill() instanceof Battewill) && !(skillInstance.getSkill() instanceof Magic) || skillInstance.getSkill() instanceof Skill) {
            return true;
        }
        return false;
    }

    /**
     * Asks for level LORD in every MagicElemental. Each element is handled on its own, so one
     * already at LORD or above fails without blocking the others.
     */
    public static void spiritInfuse(Player player) {
        for (MagicElemental elemental : MagicElemental.values()) {
            SpiritualMagic.SpiritLevel level = SpiritualMagic.SpiritLevel.LORD;
            grantSpirit(player, elemental, level);
        }
    }



    /**
     * Grants the ELEMENTALIST advancement on every call, even when the level change is later
     * refused. Nothing else happens when the player has no skill capability.
     */
    private static void grantSpirit(Player player, MagicElemental elemental, SpiritualMagic.SpiritLevel level) {
        if (player instanceof ServerPlayer serverPlayer) {
            TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.ELEMENTALIST);
        }

        TensuraSkillCapability.getFrom(player).ifPresent((capability) -> {
            ITensuraSkillCapability cap = (ITensuraSkillCapability)capability;
            int currentLevel = cap.getSpiritLevel(elemental.getId());
            // Only a strictly higher level is accepted. Requesting the current level or a lower
            // one sends the red failure message, particles and a sound, and leaves the level
            // unchanged.
            if (level.getId() <= currentLevel) {
                player.m_5661_(Component.m_237115_("tensura.magic.spiritual.chosen.failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123792_, 1.0);
                player.m_9236_().m_6263_((Player)null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (cap.setSpiritLevel(player, elemental.getId(), level.getId())) {
                // The capability is synced before the spirit magic and manipulation grants, so
                // clients already hold the new level when those grants arrive.
                TensuraSkillCapability.sync(player);
                PrayingPathBlockEntity.grantSpiritMagic(player, elemental, level);
                PrayingPathBlockEntity.grantManipulation(player, elemental);
                player.m_5661_(Component.m_237110_("tensura.magic.spiritual.chosen", level.getSpiritName(elemental)).m_6270_(Style.f_131099_.m_131140_(elemental.getChatFormatting())), false);
                player.m_9236_().m_6263_((Player)null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123767_, 1.0);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123767_, 2.0);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123747_, 1.0);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123810_, 2.0);
                // The MobEffectInstance uses duration 100 ticks and amplifier 9, with the ambient,
                // visible and icon flags all false.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 9, false, false, false));
            }
        });
    }

    /**
     * Takes a snapshot of the race, base magicule, base aura, spiritual health and the float from
     * m_21223_ under the player's UUID. Calling it again overwrites the earlier snapshot.
     */
    public static void entangledSelf(Player player) {
        List<Race> acquiredEvolutionRaces;
        acquiredEvolutionRaces = new ArrayList<Race>();
        Race currentRace = TensuraPlayerCapability.getRace(player);
        double currentMaxMP = TensuraPlayerCapability.getBaseMagicule(player);
        double currentMaxAP = TensuraPlayerCapability.getBaseAura(player);
        double currentSHP = TensuraEPCapability.getSpiritualHealth(player);
        float currentHP = player.m_21223_();
        entangledRace.put(player.m_20148_(),currentRace);
        entangledMagicule.put(player.m_20148_(),currentMaxMP);
        entangledAura.put(player.m_20148_(),currentMaxAP);
        entangledSHP.put(player.m_20148_(),currentSHP);
        entangledHP.put(player.m_20148_(),currentHP);
    }

    /**
     * Each stored value is restored on its own and only if present, so a missing entry skips just
     * that stat. The snapshot is not removed, so calling this twice restores the same values
     * twice.
     */
    public static void restoreQuanta(Player player) {
        if (entangledRace.get(player.m_20148_()) != null){
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                ITensuraPlayerCapability cap = (ITensuraPlayerCapability)capability;
                // The race is written back first, so the base magicule and aura set below are
                // applied to the restored race rather than the current one.
                cap.setRace(player, entangledRace.get(player.m_20148_()), false);
            });
        }
        if (entangledMagicule.get(player.m_20148_()) != null){
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                ITensuraPlayerCapability cap = (ITensuraPlayerCapability)capability;
                cap.setBaseMagicule(entangledMagicule.get(player.m_20148_()),player);
            });
        }
        if (entangledAura.get(player.m_20148_()) != null){
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                ITensuraPlayerCapability cap = (ITensuraPlayerCapability)capability;
                cap.setBaseAura(entangledAura.get(player.m_20148_()), player);
            });
        }
        if (entangledSHP.get(player.m_20148_()) != null){
            TensuraEPCapability.setSpiritualHealth(player, entangledSHP.get(player.m_20148_()));
        }
        if (entangledHP.get(player.m_20148_()) != null){
            // Writes back the float captured from m_21223_ through m_21153_.
            player.m_21153_(entangledHP.get(player.m_20148_()));
        }
    }


    /**
     * Reads the configured lusterMpGain and doubles it when the entity has JEREMIEL. For example,
     * a config value of 50 becomes 100.
     */
    public static int getLusterMpGain(ManasSkillInstance instance, LivingEntity entity){
        int point = (Integer)VirtuosoConfig.INSTANCE.skillsConfig.lusterMpGain.get();
        if (hasSkill(entity,VUltimateSkills.JEREMIEL.get())){
            point*=(2);
        }
        return point;
    }

    /**
     * Follows the same rule as getLusterMpGain, applied to hadranielMpGain: the config value,
     * doubled with JEREMIEL.
     */
    public static int getHadranielMpGain(ManasSkillInstance instance, LivingEntity entity){
        int point = (Integer)VirtuosoConfig.INSTANCE.skillsConfig.hadranielMpGain.get();
        if (hasSkill(entity,VUltimateSkills.JEREMIEL.get())){
            point*=(2);
        }
        return point;
    }

    /**
     * Follows the same rule, applied to satharielMpGain.
     */
    public static int getSatharielMpGain(ManasSkillInstance instance, LivingEntity entity){
        int point = (Integer)VirtuosoConfig.INSTANCE.skillsConfig.satharielMpGain.get();
        if (hasSkill(entity,VUltimateSkills.JEREMIEL.get())){
            point*=(2);
        }
        return point;
    }

    /**
     * Starts from the configured bonusDataGain and adds a fixed amount for each listed skill. The
     * first three skills use hasSkill and the rest use fullyHasSkill. The bonuses can add up to at
     * most 34. For example, a base of 3 with SAGE and a fully held GREAT_SAGE gives 3 + 2 + 5 =
     * 10.
     */
    public static int getBonusDataPoint(ManasSkillInstance instance, LivingEntity entity){
        int point = (Integer)VirtuosoConfig.INSTANCE.skillsConfig.bonusDataGain.get();
        if (hasSkill(entity, UniqueSkills.MATHEMATICIAN.get())) {
            point+=(2);
        }
        if (hasSkill(entity, ExtraSkills.SAGE.get())) {
            point+=(2);
        }
        if (hasSkill(entity, ExtraSkills.ANALYTICAL_APPRAISAL.get())) {
            point+=(1);
        }
        if (fullyHasSkill(entity, ExtraSkills.ALL_SEEING_EYE.get())) {
            point+=(1);
        }
        if (fullyHasSkill(entity, ExtraSkills.CHANT_ANNULMENT.get())) {
            point+=(1);
        }
        if (fullyHasSkill(entity, ExtraSkills.THOUGHT_ACCELERATION.get())) {
            point+=(1);
        }
        if (fullyHasSkill(entity, UniqueSkills.GREAT_SAGE.get())) {
            point+=(5);
        }
        if (fullyHasSkill(entity, UniqueSkills.OBSERVER.get())) {
            point+=(3);
        }
        if (fullyHasSkill(entity, UniqueSkills.SEER.get())) {
            point+=(3);
        }
        if (fullyHasSkill(entity, VUniqueSkills.THINKER.get())) {
            point+=(5);
        }
        if (fullyHasSkill(entity, VUniqueSkills.WONDER.get())) {
            point+=(10);
        }
        return point;
    }

    /**
     * True only when both JanusUtils checks pass for this player.
     */
    public static boolean canMakeCreator(ServerPlayer serverPlayer) {

        return (JanusUtils.hasOperation(serverPlayer) && JanusUtils.hasAnalysis(serverPlayer));
    }


    /**
     * Matches the skill by reference against the seven registered skills and stores the UUID in
     * the matching field. Any other skill is ignored without error.
     */
    public static void setUltimateOwner(ManasSkill skill,UUID player){
        if (skill == VUltimateSkills.ARAWN.get()){
            arawnOwner = player;
        }
        if (skill == VUltimateSkills.ATROPOS.get()){
            atroposOwner = player;
        }
        if (skill == VUltimateSkills.MORRIGAN.get()){
            morriganOwner = player;
        }
        if (skill == VUltimateSkills.CLOTHO.get()){
            clothoOwner = player;
        }
        if (skill == OptimalSkills.HAMIEL.get()){
            hamielOwner = player;
        }
        if (skill == VUltimateSkills.SATHARIEL.get()){
            satharielOwner = player;
        }
        if (skill == VUltimateSkills.JANUS.get()){
            janusOwner = player;
        }
    }

    /**
     * Does nothing unless the SKILL_FEED gamerule is on and the entity is a Player with a
     * capability. The three thresholds are checked as an else-if chain in the order HANDLER,
     * MODIFIER, ROBOTNIC, and only the first cost that base magicule strictly exceeds is tried.
     */
    public static void operate(ManasSkillInstance instance,LivingEntity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED)){
            if (entity instanceof Player player) {
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    ITensuraPlayerCapability cap = (ITensuraPlayerCapability)capability;
                    // If magicule exceeds HANDLER's cost, this branch is taken even when its inner
                    // check fails. The later branches are then never tried on the same call.
                    if (cap.getBaseMagicule()>VUniqueSkills.HANDLER.get().getObtainingEpCost()) {
                        // HANDLER replaces the current skill only when the player lacks HANDLER
                        // and m_128441_("Robotnic") is false for this instance's tag. Forgetting
                        // the instance before learning the new skill means the feeding skill is
                        // consumed.
                        if (storage.getSkill(VUniqueSkills.HANDLER.get()).isEmpty() && !instance.getOrCreateTag().m_128441_("Robotnic")) {
                            storage.forgetSkill(instance);
                            storage.learnSkill(VUniqueSkills.HANDLER.get());
                        }
                    } else if (cap.getBaseMagicule()>VUniqueSkills.MODIFIER.get().getObtainingEpCost()) {
                        // MODIFIER and ROBOTNIC need the opposite tag result to HANDLER:
                        // m_128441_("Robotnic") must be true.
                        if (storage.getSkill(VUniqueSkills.MODIFIER.get()).isEmpty() && instance.getOrCreateTag().m_128441_("Robotnic")) {
                            storage.forgetSkill(instance);
                            storage.learnSkill(VUniqueSkills.MODIFIER.get());
                        }
                    }
                    else if (cap.getBaseMagicule()>VUniqueSkills.ROBOTNIC.get().getObtainingEpCost()) {
                        if (instance.getOrCreateTag().m_128441_("Robotnic")&&storage.getSkill(VUniqueSkills.ROBOTNIC.get()).isEmpty()) {
                            storage.forgetSkill(instance);
                            storage.learnSkill(VUniqueSkills.ROBOTNIC.get());
                        }
                    }
                    // Runs whenever the capability is present, including when no skill changed.
                    storage.syncChanges();
                });
            }
        }
    }


/**
 * For each of the seven tracked skills, this forgets the skill and clears its owner field. The
 * last forgetSkill runs for every skill, so a tracked skill is forgotten twice and an untracked
 * one is forgotten once with no owner change.
 */
public static void removeUltimateOwner(ManasSkill skill, Entity entity){
    SkillStorage storage = SkillAPI.getSkillsFrom(entity);
    if (skill == VUltimateSkills.ARAWN.get()){
        storage.forgetSkill(skill);
        arawnOwner = null;
    }
    if (skill == VUltimateSkills.ATROPOS.get()){
        storage.forgetSkill(skill);
        atroposOwner = null;
    }
    if (skill == VUltimateSkills.MORRIGAN.get()){
        storage.forgetSkill(skill);
        morriganOwner = null;
    }
    if (skill == VUltimateSkills.CLOTHO.get()){
        storage.forgetSkill(skill);
        clothoOwner = null;
    }
    if (skill == OptimalSkills.HAMIEL.get()){
        storage.forgetSkill(skill);
        hamielOwner = null;
    }
    if (skill == VUltimateSkills.SATHARIEL.get()){
        storage.forgetSkill(skill);
        satharielOwner = null;
    }
    if (skill == VUltimateSkills.JANUS.get()){
        storage.forgetSkill(skill);
        janusOwner = null;
    }
    storage.forgetSkill(skill);
}

    /**
     * Removes the skill from the entity's storage but leaves every owner field as it was. Use
     * removeUltimateOwner when the tracked owner must also be cleared.
     */
    public static void destroyUltimate(ManasSkill skill, Entity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        storage.forgetSkill(skill);
    }

    /**
     * Turns each configured trulyUltBypassSkills id into a ResourceLocation and looks it up in the
     * skill registry. Returns true as soon as the count shows at least one skill is fully held. An
     * empty config list gives false.
     */
    public static boolean hasCopyUltimate(LivingEntity entity) {
        int copiers = 0;
        List<ManasSkill> cloners = new ArrayList<>();
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE.skillsConfig.trulyUltBypassSkills.get().stream().map(ResourceLocation::new).toList();
        for(ResourceLocation resource : list){
            cloners.add((ManasSkill)SkillAPI.getSkillRegistry().getValue(resource));
        }
        for (ManasSkill skill :cloners) {
            if (SkillUtils.fullyHasSkill(entity, skill)) {
                copiers++;
            }
        }
            return copiers>0;
        }


    /**
     * Uses a strict comparison, so equal EP does not count.
     */
    public static boolean condition1(LivingEntity target, LivingEntity player){
        return TensuraEPCapability.getEP(target) > TensuraEPCapability.getEP(player);
    }
    /**
     * Uses a strict comparison of human-kill counts, so equal counts do not count.
     */
    public static boolean condition2(LivingEntity target, LivingEntity player){
        return TensuraEPCapability.getHumanKill(target) > TensuraEPCapability.getHumanKill(player);
    }
    /**
     * For players, true when their race lists no next evolutions. Every non-player target passes
     * automatically.
     */
    public static boolean condition3(LivingEntity target){
        if (target instanceof Player pTarget){ return TensuraPlayerCapability.getRace(target).getNextEvolutions(pTarget).isEmpty();}
        return true;
    }
    /**
     * True if any learned skill that is a Skill has type UNIQUE. Learned skills that are Magic or
     * Battewill, and not Skill, are ignored.
     */
    public static boolean condition4(LivingEntity target){
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        boolean hasUniqueSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill)
                .filter(skill -> skill instanceof Skill)
                .map(skill -> (Skill) skill)
                .anyMatch(skill -> skill.getType() == Skill.SkillType.UNIQUE);
        return hasUniqueSkill;
    }
    /**
     * Same test as condition4, but for type ULTIMATE.
     */
    public static boolean condition5(LivingEntity target){
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill)
                .filter(skill -> skill instanceof Skill)
                .map(skill -> (Skill) skill)
                .anyMatch(skill -> skill.getType() == Skill.SkillType.ULTIMATE);
        return hasUltimateSkill;
    }
    /**
     * For players, true when they are a true demon lord or a true hero. Every non-player target
     * passes.
     */
    public static boolean condition6(LivingEntity target){
        if (target instanceof Player pTarget){ return TensuraPlayerCapability.isTrueDemonLord(pTarget)||TensuraPlayerCapability.isTrueHero(pTarget);}
        return true;
    }
    /**
     * True when m_7307_ returns false for the target checked against the player.
     */
    public static boolean condition7(LivingEntity target, LivingEntity player){
        return !target.m_7307_(player);
    }
    /**
     * True when the collection returned by m_21220_ is empty.
     */
    public static boolean condition8(LivingEntity target){
        return target.m_21220_().isEmpty();
    }
    /**
     * True only when the target has neither ARAWN nor PUNISHER, as checked by hasSkill.
     */
    public static boolean condition9(LivingEntity target){
        boolean hasArawnSkill = SkillUtils.hasSkill(target, VUltimateSkills.ARAWN.get());
        boolean hasPunisherSkill = SkillUtils.hasSkill(target, VUniqueSkills.PUNISHER.get());
        return !hasArawnSkill&&!hasPunisherSkill ;
    }

    /**
     * Counts the passed conditions, from 0 to 9, then adds a bonus from the instance tag that
     * never pushes the total past 8. With Judge2 and at most 6 conditions it adds 2. Otherwise,
     * with Judge1 or Judge2 and at most 7 conditions, it adds 1. So Judge2 with 7 conditions gets
     * +1 to reach 8, and 8 or 9 conditions get no bonus.
     */
    public static int jury(LivingEntity target,LivingEntity entity, ManasSkillInstance instance){
        int conditions=0;
        if (condition1(target,entity)){conditions+=1;};
        if (condition2(target,entity)){conditions+=1;};
        if (condition3(target)){conditions+=1;};
        if (condition4(target)){conditions+=1;};
        if (condition5(target)){conditions+=1;};
        if (condition6(target)){conditions+=1;};
        if (condition7(target,entity)){conditions+=1;};
        if (condition8(target)){conditions+=1;};
        if (condition9(target)){conditions+=1;};
        if (addJudge(instance)){
            // Example: 5 conditions give 7 with Judge2 and 6 with Judge1 alone. 8 conditions stay
            // 8 either way.
            if (addJudge2(instance)&&conditions<=6){conditions+=2;}
            else if (conditions<=7){conditions+=1;};
        };
        return conditions;
    }

    /**
     * Overwrites any earlier value for the same Player object.
     */
    public static void addAcknowledgement(Player player, boolean acknowledge){
        acknowledged.put(player,acknowledge);
    }

    public static boolean isAcknowledged(Player player){
        return acknowledged.getOrDefault(player,false);
    }

    /**
     * The acknowledge parameter is stored as this player's rooted value.
     */
    public static void addRoot(Player player, boolean acknowledge){
        rooted.put(player,acknowledge);
    }

    public static boolean isRooted(Player player){
        return rooted.getOrDefault(player,false);
    }

    /**
     * Replaces any existing inner map with an empty one, which discards every target flag recorded
     * for this user.
     */
    public static void createHash(LivingEntity entity){
        nestedClotho.put(entity.m_20148_(), new HashMap<>());
    }

    /**
     * Creates the entity's map when it has none yet (Clotho's copy menu opens without one).
     */
    public static void updateHash(LivingEntity entity,LivingEntity target,boolean add){
        // A later call for the same user and target overwrites the earlier flag.
        nestedClotho.computeIfAbsent(entity.m_20148_(), uuid -> new HashMap<>()).put(target.m_20148_(), add);

    }

    /**
     * Throws if the entity has no map yet. Call hasHashUser first when unsure.
     */
    public static boolean hasHashTarget(LivingEntity entity,LivingEntity target){
        return nestedClotho.get(entity.m_20148_()).containsKey(target.m_20148_());
    }

    /**
     * Tests only whether the user has an inner map. That map may still be empty.
     */
    public static boolean hasHashUser(LivingEntity entity){
        return nestedClotho.containsKey(entity.m_20148_());
    }

    /**
     * Returns the stored flag, or false when the target was never recorded. Because it calls
     * hasHashTarget, it throws in the same case: when the user has no inner map. A recorded false
     * and an absent target both give false.
     */
    public static boolean retrieveHash(LivingEntity entity,LivingEntity target){
        if (hasHashTarget(entity,target)){
            return nestedClotho.get(entity.m_20148_()).get(target.m_20148_());
        } else {
            return false;
        }
    }
    /**
     * Only entities that have mastered CONCENTRATOR can qualify. The method then counts mastered
     * skills from a list of 14 and needs at least 7. For example, 6 masteries fail and 7 pass.
     */
    public static boolean canInfuse(LivingEntity entity){
        if (SkillUtils.isSkillMastered(entity,VExtraSkills.CONCENTRATOR.get())) {
            int points = 0;
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.FLAME_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.WATER_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.WIND_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.EARTH_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.GRAVITY_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.LIGHTNING_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.MOLECULAR_MANIPULATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.MAGIC_JAMMING.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.SOUND_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.SPATIAL_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.WEATHER_DOMINATION.get())) {
                points += 1;
            }
            // This ExtraSkills comes from another mod's registry, so it is written fully qualified
            // to avoid clashing with the imported ExtraSkills.
            if (SkillUtils.isSkillMastered(entity,io.github.Memoires.trmysticism.registry.skill.ExtraSkills.MANA_MANIPULATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,io.github.Memoires.trmysticism.registry.skill.ExtraSkills.ICE_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,VExtraSkills.SPIRAL_DOMINATION.get())) {
                points += 1;
            }
            // The threshold is at least 7 of the 14 listed skills.
            return points >= 7;
        }
        return false;
    }

    /**
     * Also gated on mastering CONCENTRATOR. Its list adds MYSTIC_AURA to canInfuse's 14 for 15
     * entries, and the threshold of 15 means every listed skill must be mastered.
     */
    public static boolean canTrueInfuse(LivingEntity entity){
        if (SkillUtils.isSkillMastered(entity,VExtraSkills.CONCENTRATOR.get())) {
            int points = 0;
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.FLAME_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.WATER_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.WIND_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.EARTH_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.GRAVITY_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.LIGHTNING_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.MOLECULAR_MANIPULATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.MAGIC_JAMMING.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.SOUND_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.SPATIAL_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,ExtraSkills.WEATHER_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,VExtraSkills.SPIRAL_DOMINATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,VExtraSkills.MYSTIC_AURA.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,io.github.Memoires.trmysticism.registry.skill.ExtraSkills.MANA_MANIPULATION.get())) {
                points += 1;
            }
            if (SkillUtils.isSkillMastered(entity,io.github.Memoires.trmysticism.registry.skill.ExtraSkills.ICE_DOMINATION.get())) {
                points += 1;
            }
            // With 15 entries and a threshold of 15, missing any single mastery returns false.
            return points >= 15;}
        return false;
    }


    /**
     * True when m_128471_ returns true for Judge1 or Judge2 on this instance's tag. jury uses it
     * to decide whether any bonus applies.
     */
    public static boolean addJudge(ManasSkillInstance instance){
        return instance.getOrCreateTag().m_128471_("Judge1")||
                instance.getOrCreateTag().m_128471_("Judge2");
    }

    /**
     * Checks Judge2 alone. In jury this picks the +2 bonus over the +1.
     */
    public static boolean addJudge2(ManasSkillInstance instance){
        return instance.getOrCreateTag().m_128471_("Judge2");
    }

}
