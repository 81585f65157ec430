/*
 * Carries a skill id from client to server, where a player who owns the Turing skill can break
 * down another of their skills. handle queues deconstructSkill on the server; it checks Turing's
 * cooldown and the target's ownership, then branches by skill kind. Ordinary skills are forgotten
 * for their full obtaining EP as base magicules, Robotnic is swapped for Operator under a
 * gamerule, and ultimates are forgotten for part of their cost, giving back their previous skills
 * when known. Ordinary and ultimate successes record the skill in Turing's analyzedSkills tag and
 * feed storedMP and friendliness; every success grants Turing mastery.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.ability.skill.ultimate.TuringSkill;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VUltimateUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RequestTuringPacket {
    /**
     * Registry id of the skill to deconstruct; it is only resolved against the skill registry on
     * the server.
     */
    private final ResourceLocation skill;

    /**
     * Decoding constructor; it reads back the single field toBytes writes, so the two must change
     * together.
     */
    public RequestTuringPacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
    }

    /**
     * Used on the sending side before toBytes.
     */
    public RequestTuringPacket(ResourceLocation skill) {
        this.skill = skill;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run inline so skill storage and the capability are
        // touched on the server thread; the sender is read inside the task.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is nothing to act on, so the request is dropped.
            if (player != null) {
                this.deconstructSkill(player);
            }

        });
        ((NetworkEvent.Context)ctx.get()).setPacketHandled(true);
    }

    /**
     * No message is produced when the player lacks Turing, Turing is cooling down, or the id is
     * not in the skill registry; only the ownership and kind checks lead to the fail_skill text.
     */
    private void deconstructSkill(ServerPlayer player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalRobot = storage.getSkill(VUltimateSkills.TURING.get());
        storage.getSkill(VUltimateSkills.DAVINCI.get());
        if (optionalRobot.isPresent()) {
            ManasSkillInstance robot = optionalRobot.get();
            if (!robot.onCoolDown()) {
                // The later casts to Skill assume the registered entry reached here is a Skill.
                ManasSkill manasSkill = (ManasSkill)SkillAPI.getSkillRegistry().getValue(this.skill);
                if (manasSkill != null) {
                    // The target must be owned, have mastery of zero or more, and not be
                    // temporary; otherwise the last else runs.
                    if (storage.getSkill(manasSkill).isPresent() && (storage.getSkill(manasSkill).get()).getMastery() >= 0 && !(storage.getSkill(manasSkill).get()).isTemporarySkill()) {
                        // Ordinary branch: any skill that is not ultimate, resistance, Robotnic or
                        // Turing.
                        if (((Skill)manasSkill).getType() != Skill.SkillType.ULTIMATE && ((Skill)manasSkill).getType() != Skill.SkillType.RESISTANCE && manasSkill != VUniqueSkills.ROBOTNIC.get() && manasSkill != VUltimateSkills.TURING.get()) {
                            // The full obtaining EP cost is credited; a cost of 6,000 adds 6,000
                            // to base magicules and to storedMP.
                            double cost = ((Skill)manasSkill).getObtainingEpCost();
                            TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
                            // forgetSkill is given a new instance of the same skill rather than
                            // the stored one.
                            storage.forgetSkill(skillInstance);
                            // This lambda only runs if the player has the Tensura capability;
                            // without it the skill is still forgotten and the cooldown and mastery
                            // below still apply.
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                ITensuraPlayerCapability cap = capability;
                                cap.setBaseMagicule(cap.getBaseMagicule() + cost, player);

                                // Friendliness grows with the stored magicules, capped by the config
                                int egoSet;
                                robot.getOrCreateTag().m_128347_("storedMP", robot.getOrCreateTag().m_128459_("storedMP") + cost);
                                // Worked example: storedMP 24,000 plus cost 6,000 gives 30,000,
                                // divided by 10,000 is 3.0, rounded to 3, then capped by
                                // maximumFriendliness; 14,999 would round to 1.
                                egoSet = Math.min((int)Math.round(robot.getOrCreateTag().m_128459_("storedMP") / 10000.0), ((Integer)VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()).intValue());
                                robot.getOrCreateTag().m_128405_("friendliness", egoSet);

                                CompoundTag tag = robot.getOrCreateTag();
                                CompoundTag analyzedSkills;
                                String skillID;
                                // analyzedSkills maps registry id strings to true; it is created
                                // on first use and otherwise only gains ids not already present,
                                // so a repeat skill is written once.
                                if (tag.m_128441_("analyzedSkills")) {
                                    analyzedSkills = (CompoundTag)tag.m_128423_("analyzedSkills");
                                    if (analyzedSkills == null) {
                                        // Returning here only leaves the lambda, after the
                                        // magicule, storedMP and friendliness updates above have
                                        // already happened.
                                        return;
                                    }

                                    skillID = manasSkill.getRegistryName().toString();
                                    if (((Skill)manasSkill).getType() != Skill.SkillType.RESISTANCE && !analyzedSkills.m_128441_(skillID)) {
                                        analyzedSkills.m_128379_(skillID, true);
                                    }

                                    robot.markDirty();

                                } else {
                                    analyzedSkills = new CompoundTag();
                                    analyzedSkills.m_128379_(manasSkill.getRegistryName().toString(), true);
                                    tag.m_128365_("analyzedSkills", analyzedSkills);
                                    robot.markDirty();
                                }
                            });

                            // Only this branch starts a cooldown of 30; the Robotnic and ultimate
                            // branches leave Turing ready for another request.
                            robot.setCoolDown(30);
                            ((TuringSkill)robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                            robot.markDirty();
                            // syncChanges follows every storage and Turing tag change in this
                            // branch.
                            storage.syncChanges();
                            player.m_6915_();
                        } else if (manasSkill == VUniqueSkills.ROBOTNIC.get() && player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED)) {
                            TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                ITensuraPlayerCapability cap = capability;
                                // Base magicules must exceed Operator's obtaining EP cost; nothing
                                // is deducted, and if they do not exceed it nothing changes and no
                                // message is shown.
                                if (cap.getBaseMagicule() > VUniqueSkills.OPERATOR.get().getObtainingEpCost()) {
                                    storage.forgetSkill(skillInstance);
                                    // Forgetting Robotnic and learning Operator happen together,
                                    // and the learned Operator instance is flagged with a Robotnic
                                    // boolean in its tag.
                                    storage.learnSkill(VUniqueSkills.OPERATOR.get());
                                    storage.getSkill((ManasSkill)VUniqueSkills.OPERATOR.get()).ifPresent((instance) -> {
                                        instance.getOrCreateTag().m_128379_("Robotnic", true);
                                        instance.markDirty();
                                    });

                                    ((TuringSkill)robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                                    storage.syncChanges();
                                    player.m_6915_();
                                }

                            });
                        } else if (((Skill)manasSkill).getType() == Skill.SkillType.ULTIMATE && manasSkill != VUltimateSkills.TURING.get()) {
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                ITensuraPlayerCapability cap = capability;
                                if (VUltimateUtils.getPrevious(manasSkill) != null) {
                                    // With a known previous skill the credit is half the cost, or
                                    // three quarters once Turing is mastered; a cost of 100,000
                                    // gives 50,000 unmastered or 75,000 mastered.
                                    double cost = ((Skill)manasSkill).getObtainingEpCost() * (robot.isMastered(player) ? 0.75 : 0.5);
                                    // Previous skills are learned before the ultimate is
                                    // forgotten; requiresMultiple adds the secondary one as well.
                                    storage.learnSkill(VUltimateUtils.getPrevious(manasSkill));
                                    if (VUltimateUtils.requiresMultiple(manasSkill)) {
                                        storage.learnSkill(VUltimateUtils.getSecondary(manasSkill));
                                    }

                                    storage.forgetSkill(manasSkill);

                                    int egoSet;
                                    CompoundTag tag = robot.getOrCreateTag();
                                    CompoundTag analyzedSkills;
                                    String skillID;
                                    if (tag.m_128441_("analyzedSkills")) {
                                        analyzedSkills = (CompoundTag)tag.m_128423_("analyzedSkills");
                                        if (analyzedSkills == null) {
                                            // Returning here leaves the lambda before the
                                            // magicule, storedMP, friendliness and mastery updates
                                            // below, though the ultimate is already swapped out.
                                            return;
                                        }

                                        skillID = manasSkill.getRegistryName().toString();
                                        if (((Skill)manasSkill).getType() != Skill.SkillType.RESISTANCE && !analyzedSkills.m_128441_(skillID)) {
                                            analyzedSkills.m_128379_(skillID, true);
                                        }

                                        robot.markDirty();

                                    } else {
                                        analyzedSkills = new CompoundTag();
                                        analyzedSkills.m_128379_(manasSkill.getRegistryName().toString(), true);
                                        tag.m_128365_("analyzedSkills", analyzedSkills);
                                        robot.markDirty();
                                    }

                                    // Same friendliness formula as the ordinary branch, fed with
                                    // the reduced cost.
                                    cap.setBaseMagicule(cap.getBaseMagicule() + cost, player);
                                    robot.getOrCreateTag().m_128347_("storedMP", robot.getOrCreateTag().m_128459_("storedMP") + cost);
                                    egoSet = Math.min((int)Math.round(robot.getOrCreateTag().m_128459_("storedMP") / 10000.0), ((Integer)VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()).intValue());
                                    robot.getOrCreateTag().m_128405_("friendliness", egoSet);

                                    ((TuringSkill)robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                                    storage.syncChanges();
                                    player.m_6915_();
                                } else {
                                    // Without a previous skill the credit is three quarters of the
                                    // cost, or the full cost once Turing is mastered; 100,000
                                    // gives 75,000 unmastered or 100,000 mastered.
                                    double cost = ((Skill)manasSkill).getObtainingEpCost() * (robot.isMastered(player) ? 1.0 : 0.75);
                                    storage.forgetSkill(manasSkill);

                                    int egoSet;
                                    CompoundTag tag = robot.getOrCreateTag();
                                    CompoundTag analyzedSkills;
                                    String skillID;
                                    if (tag.m_128441_("analyzedSkills")) {
                                        analyzedSkills = (CompoundTag)tag.m_128423_("analyzedSkills");
                                        if (analyzedSkills == null) {
                                            // As above, this return skips the magicule credit and
                                            // mastery below although the ultimate has already been
                                            // forgotten.
                                            return;
                                        }

                                        skillID = manasSkill.getRegistryName().toString();
                                        if (((Skill)manasSkill).getType() != Skill.SkillType.RESISTANCE && !analyzedSkills.m_128441_(skillID)) {
                                            analyzedSkills.m_128379_(skillID, true);
                                        }

                                        robot.markDirty();

                                    } else {
                                        analyzedSkills = new CompoundTag();
                                        analyzedSkills.m_128379_(manasSkill.getRegistryName().toString(), true);
                                        tag.m_128365_("analyzedSkills", analyzedSkills);
                                        robot.markDirty();
                                    }

                                    // The credit and storedMP update come after the analyzedSkills
                                    // step here, unlike the ordinary branch where they come first.
                                    cap.setBaseMagicule(cap.getBaseMagicule() + cost, player);
                                    robot.getOrCreateTag().m_128347_("storedMP", robot.getOrCreateTag().m_128459_("storedMP") + cost);
                                    egoSet = Math.min((int)Math.round(robot.getOrCreateTag().m_128459_("storedMP") / 10000.0), ((Integer)VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get()).intValue());
                                    robot.getOrCreateTag().m_128405_("friendliness", egoSet);

                                    ((TuringSkill)robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                                    storage.syncChanges();
                                    player.m_6915_();
                                }

                            });
                        } else {
                            // Reached for resistance skills, Turing itself and any other owned
                            // skill none of the branches above accept; m_6915_ is called and the
                            // red fail_skill text is passed to m_5661_.
                            player.m_6915_();
                            player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_skill").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }
                    } else {
                        // Reached when the target is not owned, has negative mastery or is
                        // temporary, with the same red fail_skill text.
                        player.m_6915_();
                        player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_skill").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                }

            }
        }
    }
}
