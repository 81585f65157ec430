/*
 * Implements an ultimate skill that can only be obtained while the ULT_OBTAINMENT gamerule is on
 * and the holder has mastered OPERATOR and fully has SAGE. Learning it removes OPERATOR from a
 * player. Toggling it adds or removes attribute modifiers under the ACCELERATION id. Each tick
 * while toggled it either earns mastery or, once mastered, clears cooldowns on skills it handed to
 * nearby entities. Pressing it dispatches on the mode: mode 1 copies a skill from a target, mode 2
 * gives a timed copy of one of the holder's skills, and mode 3 moves a skill to a target or takes
 * moved skills back. The instance tag keys givenSkills, grantedTargets and activatedTimes are the
 * state shared between onPressed, manage, takeBack and gainMastery.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.event.SkillDistributeEvent;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.DefUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class WaylandSkill extends Skill {
    /**
     * Fixed modifier id that onToggle uses both to add and to remove the modifiers. Because the id
     * never changes, toggling off can find exactly the modifiers that toggling on created.
     */
    public static final UUID ACCELERATION = UUID.fromString("aeb01e4e-1d75-42bd-864f-88409bb56077");

    public WaylandSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // newEP is never read; the requirement rests only on the gamerule, OPERATOR mastery and
        // holding SAGE fully. A false gamerule check rejects at once, before any skill is looked
        // at.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        } else if (SkillUtils.isSkillMastered(entity, VUniqueSkills.OPERATOR.get())) return SkillUtils.fullyHasSkill(entity, ExtraSkills.SAGE.get());
        else return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Negative-mastery or temporary instances leave OPERATOR in place. Non-player entities
        // also keep it, because of the early return. requireNonNull throws if the entity has no
        // skill storage.
        if (instance.getMastery()>=0 && !instance.isTemporarySkill()) {
            if (!(entity instanceof Player)) return;
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            Skill previousSkill = VUniqueSkills.OPERATOR.get();
            Objects.requireNonNull(storage).forgetSkill(previousSkill);
        }
    }

    @Override
    public int getMaxMastery() {
        return 4000;
    }

    @Override
    public double getObtainingEpCost() {
        // Read from the config on every call, so a changed waylandMPRequirement value applies
        // without rebuilding the skill.
        return VirtuosoConfig.INSTANCE.skillsConfig.waylandMPRequirement.get();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        WaylandSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        WaylandSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Static and keyed by the uuid parameter, so one id covers both attributes and the off branch
     * can address the same modifiers. Amounts are ADDITION: 0.02 on speed and 0.4 on attackSpeed,
     * or 0.03 and 0.8 when mastered. They are picked when the modifier is built, so they reflect
     * mastery at the moment of toggling on.
     */
    public static void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID uuid, boolean on) {
        if (on) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                AttributeModifier speedModifier = new AttributeModifier(uuid, "Thought Acceleration", instance.isMastered(entity)?0.03:0.02, AttributeModifier.Operation.ADDITION);
                // The add call runs only when m_22109_ returns false, which keeps a repeated
                // toggle-on from stacking a second modifier under the same uuid.
                if (!speed.m_22109_(speedModifier)) speed.m_22125_(speedModifier);
            }
            AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
            if (attackSpeed != null) {
                AttributeModifier speedModifier = new AttributeModifier(uuid, "Thought Acceleration", instance.isMastered(entity)?0.8:0.4, AttributeModifier.Operation.ADDITION);
                if (!attackSpeed.m_22109_(speedModifier)) attackSpeed.m_22125_(speedModifier);
            }
        } else {
            // Plays a quieter sound at 0.5 volume and pitch, then passes the same uuid to m_22127_
            // on both attribute instances. A null instance is skipped.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5F, 0.5F);
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed!=null) speed.m_22127_(uuid);
            AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
            if (attackSpeed!=null) attackSpeed.m_22127_(uuid);
        }
    }

    public int modes() {
        return 3;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // When mastered, the mode cycles 1, 2, 3, 1; for example mode 3 gives 1. When not
        // mastered, it alternates between 1 and 2, so mode 3 can only be reached after mastery.
        // Any other stored mode, such as 0, leads to 1. The reverse flag is ignored.
        if (instance.isMastered(entity)) return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        else return instance.getMode() == 1 ? 2 : 1;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/wayland.png");
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent name;
        // Mode 2 reuses the operator skill's distribute translation key. Any mode outside 1 to 3
        // falls to the default branch, which yields m_237119_.
        switch (mode) {
            case 1 -> name = Component.m_237115_("virtuoso.skill.mode.wayland.administrate");
            case 2 -> name = Component.m_237115_("virtuoso.skill.mode.operator.distribute");
            case 3 -> name = Component.m_237115_("virtuoso.skill.mode.wayland.operate");
            default -> name = Component.m_237119_();
        }
        return name;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Toggled and unmastered spends the tick on gainMastery. Toggled and mastered scans
        // entities within the box inflated by 10, keeping those that are not the holder and pass
        // m_6084_. When the skill is not toggled, nothing happens.
        if (instance.isToggled() && !instance.isMastered(entity)) {
            this.gainMastery(instance, entity);
        } else if (instance.isToggled()) {
            // Reset cooldowns of skills this skill granted to nearby entities
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10), living -> !living.m_7306_(entity)&&living.m_6084_());
            for (LivingEntity target : list) {
                // Only skills carrying the WaylandGranted flag, which manage writes, get their
                // cooldown zeroed. Other skills of nearby entities are left alone.
                List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                        .filter(manasSkillInstance -> manasSkillInstance.getOrCreateTag().m_128471_("WaylandGranted"))
                        .toList();
                if (!collection.isEmpty()) {
                    for (ManasSkillInstance manasSkillInstance : collection) {
                        manasSkillInstance.setCoolDown(0);
                    }
                }
            }
        }
    }

    private void gainMastery(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // Counts calls in activatedTimes. The check happens before the increment, so points are
        // granted at counts 0, 12, 24 and so on, one point per twelve toggled ticks.
        int time = tag.m_128451_("activatedTimes");

        if (time%12 == 0) this.addMasteryPoint(instance, entity);
        tag.m_128405_("activatedTimes", (time+1));
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Fetched up front because the mode 3 branches read and write givenSkills and
        // grantedTargets through this tag.
        CompoundTag tag = instance.getOrCreateTag();
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        // A toggled, mastered instance ignores presses entirely. A toggled but unmastered instance
        // still goes on to the mode handling.
        if (instance.isToggled()) {
            if (instance.isMastered(entity)) return;
        }
        if (instance.getMode()==1) {
            // The non-sneaking branch, where m_6144_ is false, copies a non-ultimate skill. A
            // target in range 10 is required; presses on a missing target, one failing m_6084_, or
            // a player with the f_35934_ ability flag return without cooldown or message.
            if (!entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if (target == null) return;
                if (!target.m_6084_()) return;
                if (target instanceof Player player && player.m_150110_().f_35934_) return;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                ServerLevel level = (ServerLevel) entity.m_9236_();
                boolean failed = false;
                if (entity.m_217043_().m_188503_(100) <= 100) {
                    // Candidates are the target's learned skills that pass canCopy and that the
                    // holder does not already have. An empty list leaves failed false, so the
                    // press ends with no message and no cooldown.
                    List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                            .filter(this::canCopy)
                            .filter(manasSkillInstance -> !SkillUtils.hasSkill(entity, manasSkillInstance.getSkill()))
                            .toList();
                    if (!collection.isEmpty()) {
                        this.addMasteryPoint(instance, entity);
                        // The index is drawn from the target's random source. For example, with 3
                        // candidates, m_188503_(3) picks entry 0, 1 or 2.
                        int counted = target.m_217043_().m_188503_(collection.size());
                        ManasSkill skill = collection.get(counted).getSkill();
                        // A temporary instance on the target is reported to SkillPlunderEvent as
                        // take = true.
                        boolean take = collection.get(counted).isTemporarySkill();
                        SkillPlunderEvent event = new SkillPlunderEvent(target, entity, take, skill);
                        // Forge post returns true when a listener cancels, so learning runs only
                        // for an uncancelled event. It uses event.getSkill(), so a listener can
                        // swap the skill. A mastered instance passes getRemoveTime() as the
                        // duration; otherwise 600 is used. Success sets cooldown 10.
                        if (!MinecraftForge.EVENT_BUS.post(event)) {
                            if (SkillUtils.learnSkill(entity, event.getSkill(), instance.isMastered(entity)?instance.getRemoveTime():600)) {
                                instance.setCoolDown(10);
                                failed = false;
                                if (entity instanceof Player player) player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        }
                    }
                } else failed = true;
                if (failed && entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.setCoolDown(5);
                }
            } else if (instance.isMastered(entity) && entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if (target == null) return;
                if (!target.m_6084_()) return;
                if (target instanceof Player player && player.m_150110_().f_35934_) return;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                ServerLevel level = (ServerLevel) entity.m_9236_();
                boolean failed = false;
                // The roll must be at most 25 here, not 100. A success grants the copy for 300 and
                // sets cooldown 300.
                if (entity.m_217043_().m_188503_(100) <= 25) {
                    List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                            .filter(this::uniqueCopy)
                            .filter(manasSkillInstance -> !SkillUtils.hasSkill(entity, manasSkillInstance.getSkill()))
                            .toList();
                    if (!collection.isEmpty()) {
                        this.addMasteryPoint(instance, entity);
                        int counted = target.m_217043_().m_188503_(collection.size());
                        ManasSkill skill = collection.get(counted).getSkill();
                        boolean take = collection.get(counted).isTemporarySkill();
                        SkillPlunderEvent event = new SkillPlunderEvent(target, entity, take, skill);
                        if (!MinecraftForge.EVENT_BUS.post(event)) {
                            if (SkillUtils.learnSkill(entity, event.getSkill(), 300)) {
                                instance.setCoolDown(300);
                                failed = false;
                                if (entity instanceof Player player) player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        }
                    }
                }
                if (failed && entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.setCoolDown(5);
                }
            }
        } else if (instance.getMode()==2) {
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
            if (target == null) return;
            if (!target.m_6084_()) return;
            if (target instanceof Player player && player.m_150110_().f_35934_) return;
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            ServerLevel level = (ServerLevel) entity.m_9236_();
            // failed starts true, unlike mode 1, so every path that distribute does not mark as
            // successful shows the activation_failed message and sets cooldown 5.
            boolean failed = true;
            if (entity.m_217043_().m_188503_(100) <= 100) {
                failed = this.distribute(instance, entity, target, failed);
            }
            if (failed && entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                instance.setCoolDown(5);
            }
        } else if (instance.getMode()==3) {
            // Uses range 20 instead of 10. A target whose m_20149_ string already sits in
            // grantedTargets is refused with the already_granted message. manage is not called for
            // it, so failed stays true.
            if (!entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 20, false);
                if (target == null) return;
                if (!target.m_6084_()) return;
                if (target instanceof Player player && player.m_150110_().f_35934_) return;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                ServerLevel level = (ServerLevel) entity.m_9236_();
                boolean failed = true;
                if (entity.m_217043_().m_188503_(100) <= 100) {
                    if (tag.m_128423_("grantedTargets")!=null) {
                        if (((CompoundTag) Objects.requireNonNull(tag.m_128423_("grantedTargets"))).m_128441_(target.m_20149_())) {
                            if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.wayland.already_granted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        } else {
                            failed = this.manage(instance, entity, target, tag, failed);
                        }
                    } else {
                        failed = this.manage(instance, entity, target, tag, failed);
                    }
                    // This sound plays after any attempt that passed the roll, whether or not
                    // manage succeeded.
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                if (failed && entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.setCoolDown(5);
                }
            } else {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 20, false);
                if (target == null) return;
                if (!target.m_6084_()) return;
                if (target instanceof Player player && player.m_150110_().f_35934_) return;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                ServerLevel level = (ServerLevel) entity.m_9236_();
                boolean failed = true;
                if (entity.m_217043_().m_188503_(100) <= 100) {
                    failed = this.takeBack(instance, entity, target, tag, failed);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                if (failed && entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.setCoolDown(300);
                }
            }
        }
    }

    /**
     * Accepts any non-negative-mastery instance whose skill is a Skill of any type but ULTIMATE,
     * temporary instances included. A ManasSkill that is not a Skill is rejected.
     */
    public boolean canCopy(ManasSkillInstance instance) {
        if (instance.getMastery()>=0) {
            ManasSkill skillBase = instance.getSkill();
            if (!(skillBase instanceof Skill skill)) return false;
            return !skill.getType().equals(Skill.SkillType.ULTIMATE);
        } else return false;
    }

    /**
     * The complement used by the mastered sneaking copy: only ULTIMATE Skills, and only
     * non-temporary instances with non-negative mastery.
     */
    public boolean uniqueCopy(ManasSkillInstance instance) {
        if (!instance.isTemporarySkill() && (instance.getMastery()>=0)) {
            ManasSkill skillBase = instance.getSkill();
            if (!(skillBase instanceof Skill skill)) return false;
            return skill.getType().equals(SkillType.ULTIMATE);
        } else return false;
    }

    /**
     * Picks one of the holder's canCopy skills that the target lacks, using the holder's random
     * source. A clone is sent so the holder keeps its own instance. The remove time of 600 is set
     * before posting, so listeners see it. Returns the failed value passed in unless learning
     * succeeds, which sets cooldown 150 and returns false.
     */
    private boolean distribute(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, boolean failed) {
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream()
                .filter(this::canCopy)
                .filter(manasSkillInstance -> !SkillUtils.hasSkill(target, manasSkillInstance.getSkill()))
                .toList();
        if (!collection.isEmpty()) {
            this.addMasteryPoint(instance, entity);
            ManasSkillInstance skill = collection.get(entity.m_217043_().m_188503_(collection.size()));
            SkillDistributeEvent event = new SkillDistributeEvent(target, entity, skill.clone());
            SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
            event.getSkill().setRemoveTime(600);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                if (targetStorage.learnSkill(event.getSkill())) {
                    instance.setCoolDown(150);
                    failed = false;
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_(
                                "virtuoso.skill.distribute",
                                event.getSkill().getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                false
                        );
                    }
                }
            }
        }
        return failed;
    }

    /**
     * Unlike distribute, this passes the holder's own instance rather than a clone and forgets it
     * from the holder afterwards, so the skill moves instead of being copied. Example: the holder
     * has B and C, and the target already has C; the candidates are [B], so B moves and
     * givenSkills becomes {B: true}.
     */
    private boolean manage(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, CompoundTag tag, boolean failed) {
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream()
                .filter(this::canCopy)
                .filter(manasSkillInstance -> !SkillUtils.hasSkill(target, manasSkillInstance.getSkill()))
                .toList();
        if (!collection.isEmpty()) {
            int counted = entity.m_217043_().m_188503_(collection.size());
            ManasSkillInstance skill = collection.get(counted);
            SkillDistributeEvent event = new SkillDistributeEvent(target, entity, skill);
            // Getting Granted Skills Begin
            if (tag.m_128441_("givenSkills")) {
                CompoundTag givenSkills = (CompoundTag) tag.m_128423_("givenSkills");
                if (givenSkills == null) return failed;
                if (!givenSkills.m_128441_(Objects.requireNonNull(skill.getSkill().getRegistryName()).toString())) {
                    givenSkills.m_128379_(Objects.requireNonNull(skill.getSkill().getRegistryName()).toString(), true);
                    instance.markDirty();
                } else return failed;
            } else {
                CompoundTag givenSkills = new CompoundTag();
                givenSkills.m_128379_(Objects.requireNonNull(skill.getSkill().getRegistryName()).toString(), true);
                tag.m_128365_("givenSkills", givenSkills);
                instance.markDirty();
            }
            // The flag is set before the event is posted. It marks the instance for onTick
            // cooldown resets and lets takeBack recognize it later.
            event.getSkill().getOrCreateTag().m_128379_("WaylandGranted", true);
            event.getSkill().markDirty();
            SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                if (targetStorage.learnSkill(event.getSkill())) {
                    // Getting Granted Users
                    if (event.getTarget()!= null) {
                        // Records the target's m_20149_ string in grantedTargets, creating the
                        // compound on first use. onPressed checks this record to refuse a second
                        // grant to the same target.
                        if (tag.m_128441_("grantedTargets")) {
                            CompoundTag grantedTargets = (CompoundTag) tag.m_128423_("grantedTargets");
                            if (grantedTargets == null) return failed;
                            if (!grantedTargets.m_128441_(event.getTarget().m_20149_())) {
                                grantedTargets.m_128379_(event.getTarget().m_20149_(), true);
                                instance.markDirty();
                            } else return failed;
                        } else {
                            CompoundTag grantedTargets = new CompoundTag();
                            grantedTargets.m_128379_(event.getTarget().m_20149_(), true);
                            tag.m_128365_("grantedTargets", grantedTargets);
                            instance.markDirty();
                        }
                    }
                    SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                    storage.forgetSkill(skill);
                    // After the skill leaves the holder, cooldown 1200 applies and failed becomes
                    // false.
                    instance.setCoolDown(1200);
                    failed = false;
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_(
                                "virtuoso.skill.distribute",
                                event.getSkill().getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                false
                        );
                    }
                }
            }
        }
        return failed;
    }

    /**
     * Acts only if grantedTargets lists this target and givenSkills exists. Because givenSkills
     * covers every target, each recorded id is looked up on this target, and only instances the
     * target holds with WaylandGranted are reclaimed.
     */
    private boolean takeBack(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, CompoundTag tag, boolean failed) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        CompoundTag givenSkillsTag = (CompoundTag) tag.m_128423_("givenSkills");
        CompoundTag grantedTargetsTag = (CompoundTag) tag.m_128423_("grantedTargets");
        if (grantedTargetsTag != null && grantedTargetsTag.m_128441_(target.m_20149_()) && givenSkillsTag!=null) {
            // Turns each givenSkills key into a ResourceLocation through m_135820_ and resolves it
            // in the skill registry. Collecting the results into a list first means removing keys
            // inside the loop does not disturb the iteration.
            List<ManasSkill> list = givenSkillsTag.m_128431_().stream().map(ResourceLocation::m_135820_).map(location -> SkillAPI.getSkillRegistry().getValue(location)).toList();
            for (ManasSkill skill : list) {
                Optional<ManasSkillInstance> optional = targetStorage.getSkill(skill);
                if (optional.isPresent()) {
                    if (optional.get().getOrCreateTag().m_128471_("WaylandGranted")) {
                        // The target's instance passes through DefUtils.convert before the holder
                        // learns it. The target forgets it only if the holder's learnSkill
                        // succeeds.
                        DefUtils.convert(optional.get(), entity, true);
                        if (storage.learnSkill(optional.get())) {
                            targetStorage.forgetSkill(optional.get());
                            if (tag.m_128441_("givenSkills")) {
                                CompoundTag givenSkills = (CompoundTag) tag.m_128423_("givenSkills");
                                if (givenSkills == null) return failed;
                                if (!givenSkills.m_128441_(Objects.requireNonNull(skill.getRegistryName()).toString())) return failed;
                                else {
                                    // Drops the id from givenSkills so manage can hand that skill
                                    // out again.
                                    givenSkills.m_128473_(Objects.requireNonNull(skill.getRegistryName()).toString());
                                    instance.markDirty();
                                }
                            }
                            instance.setCoolDown(1200);
                            failed = false;
                            if (entity instanceof Player player) {
                                player.m_5661_(Component.m_237110_(
                                        "tensura.skill.acquire",
                                        skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                        false
                                );
                            }
                            // Removes the target from grantedTargets after a reclaim, which
                            // re-enables mode 3 grants to it. The loop returns early at the next
                            // reclaimed skill, once the target is no longer listed.
                            if (tag.m_128441_("grantedTargets")) {
                                CompoundTag grantedTargets = (CompoundTag) tag.m_128423_("grantedTargets");
                                if (!grantedTargets.m_128441_(Objects.requireNonNull(target.m_20149_()))) return failed;
                                else {
                                    grantedTargets.m_128473_(Objects.requireNonNull(target.m_20149_()));
                                    instance.markDirty();
                                }
                            }
                        }
                    }
                }
            }
        }
        return failed;
    }
}
