/*
 * Implements a three-mode unique skill that builds a record of analyzed skills in its instance tag
 * under readSkills and lets the player pick from that record. Learning it seeds the record from
 * the player's own non-Magic, non-Battewill skills. Mode 3 adds a random skill from a targeted
 * entity, and mode 2 opens a menu of recorded skills, minus the config blacklist and ULTIMATE
 * skills. Mode 1 toggles the analysis settings held in the Tensura skill capability. Separately,
 * each damage type present at the holder's death goes into a deaths list, later damage of those
 * types is halved, and a static counter drives the cooldown every tick.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.NetworkHooks;

public class RootSkill extends Skill {
    public RootSkill() {
        super(SkillType.UNIQUE);
    }

    /**
     * Eligibility ignores the proposed EP value and depends only on the acknowledgement check in
     * VirtuosoUtils.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        return VirtuosoUtils.isAcknowledged(entity);
    }

    /**
     * Players who are not acknowledged get mastery set to -1; for the rest, their current skills,
     * excluding Magic and Battewill ones, are written into readSkills.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (living instanceof Player player) {
            CompoundTag tag = instance.getOrCreateTag();
            if (!VirtuosoPlayerCapability.isAcknowledged(player)) {
                instance.setMastery(-1);
            } else {
                Iterator skillIterator = SkillAPI.getSkillsFrom(living).getLearnedSkills().stream().filter((instance2) -> {
                    return !(instance2.getSkill() instanceof Magic) && !(instance2.getSkill() instanceof Battewill);
                }).toList().iterator();

                while (skillIterator.hasNext()) {
                    ManasSkillInstance instance1 = (ManasSkillInstance) skillIterator.next();
                    // When no record exists yet, the first skill processed creates readSkills
                    // holding that skill, whatever its type. Every later skill goes through the
                    // existing-record branch, where RESISTANCE skills are skipped.
                    if (tag.m_128441_("readSkills")) {
                        CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("readSkills");
                        if (analyzedSkills != null) {
                            if (((Skill) instance1.getSkill()).getType() != SkillType.RESISTANCE) {
                                String skillID = instance1.getSkill().getRegistryName().toString();
                                analyzedSkills.m_128379_(skillID, true);
                                instance.markDirty();
                            }
                            continue;
                        }
                        return;
                    }

                    CompoundTag analyzedSkills = new CompoundTag();
                    analyzedSkills.m_128379_(instance1.getSkill().getRegistryName().toString(), true);
                    tag.m_128365_("readSkills", analyzedSkills);
                    instance.markDirty();
                }
            }
        }

    }

    @Override
    public double getObtainingEpCost() {
        return 200000.0;  // EP cost this skill requires to learn
    }

    public double learningCost() {
        return 1000.0;
    }

    /**
     * Race-limit activation and cooldown bypass are both allowed only in mode 1.
     */
    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return instance.getMode() == 1;
    }

    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMode() == 1;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/root.png");
    }

    public int modes() {
        return 3;
    }

    /**
     * Forward presses cycle 1→2→3→1 and reverse presses cycle 1→3→2→1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (!reverse) {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        } else {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Static, so a single counter is shared by every instance of this skill on every entity rather
     * than kept per holder.
     */
    public static int cooldown = 0;

    /**
     * Each tick writes the counter as the instance cooldown and then lowers it by 5. A counter of
     * 10 is written as 10, then 5, then 0, after which it stays at 0.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity, Player player) {
        instance.setCoolDown(cooldown);
        if (cooldown > 0) {
            cooldown -= 5;
        } else {
            cooldown = 0;
        }
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.root.analytical_appraisal");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.root.retrieval");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.root.analyze");
            default -> Component.m_237119_();
        };
    }

    public int getMaxMastery() {
        return 5000;
    }

    /**
     * Deaths already cancelled by another handler are ignored entirely. Otherwise the death is
     * cancelled when the damage came from the dying entity itself or from its subordinate owner as
     * returned by SkillHelper. The death-type bookkeeping below runs whether or not this handler
     * cancelled the death.
     */
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        if (!event.isCanceled()) {
            DamageSource source = event.getSource();
            LivingEntity entity = event.getEntity();
            if (!entity.m_6084_()) {
                if (source.m_7639_() != null) {
                    if (source.m_7639_() == entity) {
                        event.setCanceled(true);
                    }

                    if (source.m_7639_() == SkillHelper.getSubordinateOwner(entity)) {
                        event.setCanceled(true);
                    }
                }

                // Mastery rises only for a damage type not yet recorded.
                if (!this.checkDeathType(instance, source)) {
                    this.addMasteryPoint(instance, entity);
                    this.addDeathType(instance, source);
                }
            }
        }
    }

    /**
     * Removes the whole record of death types, marks the instance for sync and plays a sound at
     * the entity's position; when no record exists, nothing changes and no sound plays.
     */
    public static void clearDeathTypes(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128441_("deaths")) {
            tag.m_128473_("deaths");
            instance.markDirty();
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0F, 1.0F);
        }
    }

    /**
     * The deaths list holds one single-key compound per recorded type, keyed by the damage
     * source's string id. This returns true if any entry has that key, and false when the list is
     * absent.
     */
    private boolean checkDeathType(ManasSkillInstance instance, DamageSource source) {
        CompoundTag tag = instance.getOrCreateTag();
        if (!tag.m_128441_("deaths")) {
            return false;
        } else {
            ListTag deaths = (ListTag) tag.m_128423_("deaths");
            if (deaths == null) {
                return false;
            } else {
                for (Tag value : deaths) {
                    if (value instanceof CompoundTag target && target.m_128441_(source.m_19385_())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Appends a new single-key entry for the source and creates the list on first use. It does not
     * look for an existing entry itself, so onDeath calls checkDeathType first to avoid
     * duplicates.
     */
    private void addDeathType(ManasSkillInstance instance, DamageSource source) {
        CompoundTag tag = instance.getOrCreateTag();
        if (!tag.m_128441_("deaths")) {
            ListTag deaths = new ListTag();
            CompoundTag death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        } else {
            ListTag deaths = (ListTag) tag.m_128423_("deaths");
            if (deaths == null) {
                return;
            }

            CompoundTag death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        }

        instance.markDirty();
    }

    /**
     * Damage of any recorded type is halved, for example 8.0 becomes 4.0; all other damage is
     * unchanged.
     */
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (this.checkDeathType(instance, event.getSource())) {
            event.setAmount(event.getAmount() / 2.0F);
        }
    }

    /**
     * All three modes run only when the magicule check passes.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 1) {
                if (!(entity instanceof Player player)) {
                    return;
                }

                // One branch of the player check cycles the capability's analysis mode 1→2→0→1
                // with a message, and any other value goes to 1. The other branch turns analysis
                // on and off. Both branches sync the capability afterwards.
                TensuraSkillCapability.getFrom(player).ifPresent((cap) -> {
                    if (player.m_6047_()) {
                        switch (cap.getAnalysisMode()) {
                            case 1:
                                cap.setAnalysisMode(2);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                break;
                            case 2:
                                cap.setAnalysisMode(0);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                break;
                            default:
                                cap.setAnalysisMode(1);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                        }

                        player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraSkillCapability.sync(player);
                    } else {
                        // Mastered holders get level 12 and distance 20, others level 6 and
                        // distance 10. Pressing again at that level switches analysis off by
                        // setting the level to 0 and leaves the distance unchanged. A level set
                        // before mastering differs from the mastered one, so the next press
                        // upgrades the level instead of switching it off.
                        int level = instance.isMastered(entity) ? 12 : 6;
                        if (cap.getAnalysisLevel() != level) {
                            cap.setAnalysisLevel(level);
                            cap.setAnalysisDistance(instance.isMastered(entity) ? 20 : 10);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        } else {
                            cap.setAnalysisLevel(0);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }

                        TensuraSkillCapability.sync(player);
                    }

                });
            } else if (instance.getMode() == 2) {
                if (entity instanceof ServerPlayer) {
                    ServerPlayer serverPlayer = (ServerPlayer) entity;
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // Config entries are turned into strings and parsed as resource locations;
                    // entries that fail to parse come back null and are dropped by the filter.
                    Set<ResourceLocation> blacklist = (Set) VirtuosoConfig.INSTANCE.skillsConfig.rootBlacklist.get().stream().map(Object::toString).map(ResourceLocation::m_135820_).filter(Objects::nonNull).collect(Collectors.toSet());
                    CompoundTag readSkills = (CompoundTag) instance.getOrCreateTag().m_128423_("readSkills");

                    // nothing analyzed yet: open an empty list
                    if (readSkills == null) {
                        readSkills = new CompoundTag();
                    }

                    // Skills are listed in registry order. Only skills recorded in readSkills that
                    // are also absent from the blacklist and not ULTIMATE are kept, and each
                    // registry value is cast to Skill for the type check.
                    List<ResourceLocation> list = new ArrayList();
                    List<ManasSkill> instances = SkillAPI.getSkillRegistry().getValues().stream().toList();
                    Iterator skillIterator = instances.iterator();

                    while (skillIterator.hasNext()) {
                        ManasSkill skill = (ManasSkill) skillIterator.next();
                        if (readSkills.m_128441_(skill.getRegistryName().toString()) && !blacklist.contains(skill.getRegistryName()) && ((Skill) skill).getType() != SkillType.ULTIMATE) {
                            list.add(skill.getRegistryName());
                        }
                    }

                    // The UUID is written before the list, so the menu side has to read them back
                    // in that order.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SkillRootMenu2::new, Component.m_237119_()), (buf) -> {
                        buf.m_130077_(entity.m_20148_());
                        buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                    });
                }
            } else if (instance.getMode() == 3) {
                // Mode 3 picks a target within 10 blocks. Nothing happens when no target is found.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
                if (target == null) {
                    return;
                }
                // Only Skill instances that are neither RESISTANCE nor ULTIMATE can be copied. An
                // empty result means no record, message, cooldown or mastery gain.
                Collection<ManasSkillInstance> collection = (Collection) SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter((instance1) -> {
                    return instance1.getSkill() instanceof Skill;
                }).filter((instance1) -> {
                    return ((Skill) instance1.getSkill()).getType() != SkillType.RESISTANCE;
                }).filter((instance1) -> {
                    return ((Skill) instance1.getSkill()).getType() != SkillType.ULTIMATE;
                }).toList();
                if (!collection.isEmpty()) {
                    List<ManasSkillInstance> list = new ArrayList(collection);
                    // The pick is uniform over the filtered list and uses the target's random
                    // source; a skill that is already recorded is simply set to true again.
                    ManasSkill skill = (list.get(target.m_217043_().m_188503_(list.size()))).getSkill();
                    CompoundTag tag = instance.getOrCreateTag();
                    if (tag.m_128441_("readSkills")) {
                        CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("readSkills");
                        if (analyzedSkills == null) {
                            return;
                        }

                        String skillID = skill.getRegistryName().toString();
                        analyzedSkills.m_128379_(skillID, true);
                        instance.markDirty();
                    } else {
                        CompoundTag analyzedSkills = new CompoundTag();
                        analyzedSkills.m_128379_(skill.getRegistryName().toString(), true);
                        tag.m_128365_("readSkills", analyzedSkills);
                        instance.markDirty();
                    }

                    if (entity instanceof Player) {
                        Player player = (Player) entity;
                        player.m_5661_(Component.m_237110_("virtuoso.skill.root.analyze_succeed", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }

                    // The cooldown is 5 when mastered and 10 otherwise, and mastery rises on every
                    // successful copy, repeats included.
                    instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                    this.addMasteryPoint(instance, entity);
                }
            }

        }
    }
}
