/*
 * A unique skill whose key press acts on a living entity within 10 blocks or on the user,
 * depending on the current mode. Mode 1 copies a random skill from the target that the user lacks,
 * mode 2 gives one of the user's own skills to the target with a 300-tick remove time, and mode 3
 * hands off to VirtuosoUtils.operate. While toggled on it runs the thought-acceleration toggle and
 * earns mastery on a tick counter kept in the instance tag. Once mastered, holding the m_6144_()
 * state switches modes 1 and 2 from common, extra and intrinsic skills to unique ones, with a
 * longer cooldown.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.event.SkillDistributeEvent;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.event.SkillPlunderEvent;

import java.util.List;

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
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

/**
 * Built as a UNIQUE skill; the EP and learning costs below are fixed constants.
 */
public class OperatorSkill extends Skill {
    public OperatorSkill(){ super(SkillType.UNIQUE);}

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity){
        // Toggling is allowed only once mastery is zero or higher.
        return instance.getMastery() >= 0;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Reuses the thought-acceleration toggle with the LemegetonSkill.ACCELERATION value, so
        // toggling on and off mirror each other with the flag as the only difference.
        ThoughtAccelerationSkill.onToggle(instance, entity, LemegetonSkill.ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, LemegetonSkill.ACCELERATION, false);
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance){
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity){
        return instance.isToggled();
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    @Override
    public double learningCost() {
        return 1000;
    }

    /**
     * Three modes, matching the cases named in getModeName.
     */
    public int modes() {
        return 3;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // The SKILL_FEED game rule decides whether mode 3 can be reached at all.
        boolean feed = entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED);
        if (!feed) {
            // Without the rule the skill swaps between modes 1 and 2 and ignores reverse; a stored
            // mode 3 also goes to 2.
            return instance.getMode() == 2 ? 1 : 2;
        }
        else {
            if (!reverse) {
                // Forward cycle wraps 3 back to 1, e.g. 1 → 2 → 3 → 1.
                return instance.getMode() == 3? 1 : instance.getMode()+1;
            }
            else {
                // Reverse cycle wraps 1 to 3, e.g. 3 → 2 → 1 → 3.
                return instance.getMode() == 1? 3 : instance.getMode()-1;
            }
        }
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/operator.png");
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.operator.manage");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.operator.distribute");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.operator.transform");
            // Any mode outside 1 to 3 gets an empty name.
            default -> Component.m_237119_();
        };
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity){
        // Mastery is only earned while the skill is toggled on, the same condition canTick
        // reports.
        if (instance.isToggled()) {
            gainMastery(instance, entity);
        }
    }

    // Grants a mastery point every 12 ticks while the skill is toggled on.
    private void gainMastery(ManasSkillInstance instance, LivingEntity entity){
        // The count is read before it is raised, so a point is granted on counts 0, 12, 24 and so
        // on, and the step after each grant starts the next run of 12.
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            addMasteryPoint(instance, entity);
        }
        // Raised on every call, so the 12-step spacing depends on this write after the check.
        tag.m_128405_("activatedTimes", time+1);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Every mode stops here first when SkillHelper.outOfMagicule reports a shortage.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        // Mode 1: take a skill from the target.
        if (instance.getMode() == 1) {
            // Without the m_6144_() state the copy pool is common, extra and intrinsic skills,
            // chosen by canCopy.
            if (!entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                // No target in range, a target failing m_6084_(), or a player whose
                // m_150110_().f_35934_ is set ends the press with no cooldown and no message.
                if (target == null || !target.m_6084_() || (target instanceof Player player && player.m_150110_().f_35934_)) {
                    return;
                }
                else {
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    ServerLevel level = (ServerLevel) entity.m_9236_();
                    boolean failed = false;
                    if (entity.m_217043_().m_188503_(100) <= 100) {
                        // Only skills the user does not already have are kept, so repeat presses
                        // cannot copy the same skill twice; an empty pool does nothing and sets no
                        // cooldown.
                        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                                .filter(this::canCopy)
                                .filter((manasSkillInstance) -> !SkillUtils.hasSkill(entity, manasSkillInstance.getSkill()))
                                .toList();
                        if (!collection.isEmpty()) {
                            // Mastery is granted as soon as there is something to take, even if
                            // the event is cancelled or learning fails afterwards.
                            addMasteryPoint(instance, entity);
                            // The index comes from the target's m_217043_(), bounded by the pool
                            // size, e.g. 4 candidates give an index from 0 to 3.
                            ManasSkill skill = collection.get(target.m_217043_().m_188503_(collection.size())).getSkill();
                            SkillPlunderEvent event = new SkillPlunderEvent(target, entity, false, skill);
                            // A cancelled SkillPlunderEvent blocks learning; otherwise the skill
                            // from the event, which a listener may have replaced, is learned with
                            // this instance's own remove time.
                            if (!MinecraftForge.EVENT_BUS.post(event) && SkillUtils.learnSkill(entity, event.getSkill(), instance.getRemoveTime())) {
                                instance.setCoolDown(10);
                                failed = false;
                                if (entity instanceof Player player) {
                                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }
                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        }
                    }
                    else {
                        failed = true;
                    }
                    if (failed && entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                    }
                }
            }
            else if (instance.isMastered(entity) && entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if (target == null || !target.m_6084_() || (target instanceof Player player && player.m_150110_().f_35934_)) {
                    return;
                }
                else {
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    ServerLevel level = (ServerLevel) entity.m_9236_();
                    boolean failed = false;
                    if (entity.m_217043_().m_188503_(100) <= 100) {
                        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                                .filter(this::uniqueCopy)
                                .filter((manasSkillInstance) -> !SkillUtils.hasSkill(entity, manasSkillInstance.getSkill()))
                                .toList();
                        if (!collection.isEmpty()) {
                            addMasteryPoint(instance, entity);
                            ManasSkill skill = collection.get(target.m_217043_().m_188503_(collection.size())).getSkill();
                            SkillPlunderEvent event = new SkillPlunderEvent(target, entity, false, skill);
                            // Unique copies are learned with a fixed 300 remove time and put this
                            // skill on a 300 cooldown, against 10 for the common path.
                            if (!MinecraftForge.EVENT_BUS.post(event) && SkillUtils.learnSkill(entity, event.getSkill(), 300)) {
                                instance.setCoolDown(300);
                                failed = false;
                                if (entity instanceof Player player) {
                                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }
                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        }
                    }
                    if (failed && entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                    }
                }
            }
        }
        else if (instance.getMode() == 2) {
            // The common-skill gift works only before mastery and without m_6144_(); a mastered
            // user without that state gets no action in mode 2.
            if (!entity.m_6144_() && !instance.isMastered(entity)) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if (target == null || !target.m_6084_() || (target instanceof Player player && player.m_150110_().f_35934_)) {
                    return;
                }
                else {
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    ServerLevel level = (ServerLevel) entity.m_9236_();
                    // Starts as failed so that distribute only clears it on a successful learn.
                    boolean failed = true;
                    if (entity.m_217043_().m_188503_(100) <= 100) {
                        // The returned flag drives the failure message below; the sound on the
                        // next line plays whatever the result.
                        failed = distribute(instance, entity, target, failed);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    if (failed && entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                    }
                }
            }
            else if (instance.isMastered(entity) && entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if (target == null || !target.m_6084_() || (target instanceof Player player && player.m_150110_().f_35934_)) {
                    return;
                }
                else {
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    ServerLevel level = (ServerLevel) entity.m_9236_();
                    boolean failed = true;
                    if (entity.m_217043_().m_188503_(100) <= 100) {
                        failed = uniqueDistribute(instance, entity, target, failed);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    if (failed && entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                    }
                }
            }
        }
        else if (instance.getMode() == 3) {
            // Mode 3 has no target or cooldown handling here; all of it happens in
            // VirtuosoUtils.operate.
            VirtuosoUtils.operate(instance, entity);
        }
    }

    /**
     * Filter for the common copy and gift pools; instances whose skill is not a Skill are rejected
     * before their type is read.
     */
    public boolean canCopy(ManasSkillInstance instance){
        if (instance.getMastery() >= 0) {
            ManasSkill manasSkill = instance.getSkill();
            if (!(manasSkill instanceof Skill skill)) return false;
            // Only COMMON, EXTRA and INTRINSIC types pass; UNIQUE and any other type are left to
            // uniqueCopy or excluded.
            return skill.getType().equals(SkillType.COMMON) || skill.getType().equals(SkillType.EXTRA) || skill.getType().equals(SkillType.INTRINSIC);
        }
        return false;
    }

    /**
     * Unlike canCopy, temporary skills are rejected, so a skill gained with a remove time cannot
     * be passed on again through the unique paths.
     */
    public boolean uniqueCopy(ManasSkillInstance instance){
        if (!instance.isTemporarySkill() && instance.getMastery() >= 0) {
            ManasSkill manasSkill = instance.getSkill();
            if (!(manasSkill instanceof Skill skill)) return false;
            return skill.getType().equals(SkillType.UNIQUE);
        }
        return false;
    }

    /**
     * Returns the incoming failed flag unchanged unless the target learns the skill, so callers
     * pass true and read false as success.
     */
    private boolean distribute(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, boolean failed){
        // The pool is the user's own skills that the target lacks, the reverse of the mode 1 copy.
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream()
                .filter(this::canCopy)
                .filter((manasSkillInstance) -> !SkillUtils.hasSkill(target, manasSkillInstance.getSkill()))
                .toList();
        if (!collection.isEmpty()) {
            addMasteryPoint(instance, entity);
            // The index uses the user's m_217043_() here, where mode 1 uses the target's.
            ManasSkillInstance skill = collection.get(entity.m_217043_().m_188503_(collection.size()));
            SkillDistributeEvent event = new SkillDistributeEvent(target, entity, skill.clone());
            SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
            // A gifted skill is given a 300 remove time and marked dirty before the event is
            // posted, so listeners see these values.
            event.getSkill().setRemoveTime(300);
            event.getSkill().markDirty();
            // A cancelled SkillDistributeEvent or a refused learn leaves failed as it was and sets
            // no cooldown, though mastery was already granted above.
            if (!MinecraftForge.EVENT_BUS.post(event) && targetStorage.learnSkill(event.getSkill())) {
                instance.setCoolDown(150);
                failed = false;
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("virtuoso.skill.distribute", event.getSkill().getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
            }
        }
        return failed;
    }

    /**
     * Same flow as distribute, but drawing from non-temporary unique skills.
     */
    private boolean uniqueDistribute(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, boolean failed){
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream()
                .filter(this::uniqueCopy)
                .filter((manasSkillInstance) -> !SkillUtils.hasSkill(target, manasSkillInstance.getSkill()))
                .toList();
        if (!collection.isEmpty()) {
            addMasteryPoint(instance, entity);
            ManasSkillInstance skill = collection.get(entity.m_217043_().m_188503_(collection.size()));
            SkillDistributeEvent event = new SkillDistributeEvent(target, entity, skill.clone());
            SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
            event.getSkill().setRemoveTime(300);
            event.getSkill().markDirty();
            if (!MinecraftForge.EVENT_BUS.post(event) && targetStorage.learnSkill(event.getSkill())) {
                // Gifting a unique skill costs a 300 cooldown, double the 150 used by distribute.
                instance.setCoolDown(300);
                failed = false;
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("virtuoso.skill.distribute", event.getSkill().getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
            }
        }
        return failed;
    }
}
