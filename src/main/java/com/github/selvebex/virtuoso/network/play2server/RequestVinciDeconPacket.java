/*
 * Takes a skill id that the server acts on for the sending player, letting a player who holds the
 * DAVINCI ultimate break a skill they own back into magicule. handle queues deconstructSkill for
 * the sender. deconstructSkill checks that DAVINCI is off cooldown and that the named skill is
 * owned, permanent and has mastery of at least zero, then picks a path by skill kind. Ordinary
 * skills and ultimates are forgotten, and their obtaining EP cost, scaled for ultimates, is added
 * to the player's base magicule and to DAVINCI's storedMP tag, which in turn sets its friendliness
 * and records the skill under analyzedSkills. ROBOTNIC, when the SKILL_FEED gamerule is on, is
 * swapped for OPERATOR instead.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.ability.skill.ultimate.DaVinciSkill;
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

public class RequestVinciDeconPacket {
    /**
     * Registry id of the skill to deconstruct; it is resolved only on the server, and an id with
     * no registered skill ends handling with no message.
     */
    private final ResourceLocation skill;
    /**
     * Decoding constructor; it must read exactly what toBytes writes, a single skill id.
     */
    public RequestVinciDeconPacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
    }
    public RequestVinciDeconPacket(ResourceLocation skill) {
        this.skill = skill;
    }

    /**
     * Writes only the skill id, in the order the buffer constructor reads it back.
     */
    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130085_(this.skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork defers the skill change to the main server thread instead of running it
            // on the network thread; a null sender is skipped.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    this.deconstructSkill(player);
                }

            });
            ((NetworkEvent.Context)ctx.get()).setPacketHandled(true);
    }

    /**
     * Does nothing unless the player has DAVINCI and it is off cooldown. Only the ordinary-skill
     * path sets the 30 cooldown; the ROBOTNIC and ultimate paths add mastery and sync without
     * touching the cooldown.
     */
    private void deconstructSkill(ServerPlayer player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalRobot = storage.getSkill(VUltimateSkills.DAVINCI.get());
        if (optionalRobot.isPresent()) {
            ManasSkillInstance robot = optionalRobot.get();
            if (!robot.onCoolDown()) {
                ManasSkill manasSkill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(this.skill);
                if (manasSkill != null) {
                    // The player must already own the skill, its mastery must not be negative and
                    // it must not be temporary; otherwise the red fail message below is shown.
                    if (storage.getSkill(manasSkill).isPresent() && (storage.getSkill(manasSkill).get()).getMastery() >= 0 && !(storage.getSkill(manasSkill).get()).isTemporarySkill()) {
                        // Ordinary path: any type but ULTIMATE or RESISTANCE, with ROBOTNIC and
                        // DAVINCI themselves excluded.
                        if (((Skill) manasSkill).getType() != Skill.SkillType.ULTIMATE && ((Skill) manasSkill).getType() != Skill.SkillType.RESISTANCE && manasSkill != VUniqueSkills.ROBOTNIC.get() && manasSkill != VUltimateSkills.DAVINCI.get()) {
                            // The cost is the full obtaining EP cost with no scaling on this path,
                            // and it is read before the skill is forgotten.
                            double cost = (double) ((Skill) manasSkill).getObtainingEpCost();
                            // forgetSkill receives a fresh instance of the same skill rather than
                            // the stored one.
                            TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
                            storage.forgetSkill(skillInstance);
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                // The same cost goes both to the player's base magicule and to
                                // DAVINCI's running storedMP total.
                                capability.setBaseMagicule(capability.getBaseMagicule() + cost, player);
                                (robot).getOrCreateTag().m_128347_("storedMP", (robot).getOrCreateTag().m_128459_("storedMP") + cost);
                                // Friendliness follows the running storedMP total: 25,000 stored
                                // gives round(2.5) = 3, and 4,000 gives round(0.4) = 0, each
                                // capped by the configured maximumFriendliness.
                                int egoSet = Math.min((int) Math.round((double) (robot).getOrCreateTag().m_128459_("storedMP") / 10000.0), (Integer) VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                                (robot).getOrCreateTag().m_128405_("friendliness", egoSet);
                                CompoundTag tag = (robot).getOrCreateTag();
                                // analyzedSkills is created on first use holding this skill; later
                                // calls add each registry name once, as a true flag.
                                if (tag.m_128441_("analyzedSkills")) {
                                    CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("analyzedSkills");
                                    if (analyzedSkills == null) {
                                        // This return only leaves the lambda; the cooldown,
                                        // mastery and sync after it still run.
                                        return;
                                    }
                                    String skillID = manasSkill.getRegistryName().toString();
                                    if (((Skill) manasSkill).getType() != Skill.SkillType.RESISTANCE && !analyzedSkills.m_128441_(skillID)) {
                                        analyzedSkills.m_128379_(skillID, true);
                                    }
                                    robot.markDirty();
                                } else {
                                    CompoundTag analyzedSkills = new CompoundTag();
                                    analyzedSkills.m_128379_(manasSkill.getRegistryName().toString(), true);
                                    tag.m_128365_("analyzedSkills", analyzedSkills);
                                    robot.markDirty();
                                }

                            });
                            // The cooldown and mastery sit outside the capability lambda, so they
                            // apply even if the player has no TensuraPlayerCapability.
                            robot.setCoolDown(30);
                            ((DaVinciSkill) robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                            robot.markDirty();
                            // Pushes the storage changes once, after every edit above.
                            storage.syncChanges();
                            player.m_6915_();
                        } else if (manasSkill == VUniqueSkills.ROBOTNIC.get() && player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED)) {
                            // ROBOTNIC path, taken only with the SKILL_FEED gamerule on: ROBOTNIC
                            // is swapped for OPERATOR, which gets a Robotnic flag in its tag; no
                            // magicule is added and no cooldown is set.
                            TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                // Base magicule must be strictly above OPERATOR's obtaining EP
                                // cost, but nothing is deducted; if it is not above, nothing
                                // happens and no fail message is shown.
                                if (capability.getBaseMagicule() > (double) VUniqueSkills.OPERATOR.get().getObtainingEpCost()) {
                                    storage.forgetSkill(skillInstance);
                                    // OPERATOR is learned before the lookup below, so getSkill can
                                    // find the new instance to flag.
                                    storage.learnSkill(VUniqueSkills.OPERATOR.get());
                                    storage.getSkill((ManasSkill) VUniqueSkills.OPERATOR.get()).ifPresent((operatorInstance) -> {
                                        operatorInstance.getOrCreateTag().m_128379_("Robotnic", true);
                                        operatorInstance.markDirty();
                                    });
                                    ((DaVinciSkill) robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                                    storage.syncChanges();
                                    player.m_6915_();
                                }

                            });
                        } else if (((Skill) manasSkill).getType() == Skill.SkillType.ULTIMATE && manasSkill != VUltimateSkills.DAVINCI.get()) {
                            // Ultimate path for any ultimate except DAVINCI. An ultimate with a
                            // previous skill is rolled back to it, plus a secondary skill when
                            // requiresMultiple holds, and refunds half its obtaining EP cost, or
                            // 75% if DAVINCI is mastered. One with no previous skill refunds 75%,
                            // or the full cost if mastered.
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                if (VUltimateUtils.getPrevious(manasSkill) != null) {
                                    // For example, an obtaining cost of 100,000 refunds 50,000
                                    // unmastered or 75,000 mastered.
                                    double cost = (double) ((Skill) manasSkill).getObtainingEpCost() * (robot.isMastered(player) ? 0.75 : 0.5);
                                    // The earlier skills are learned before the ultimate itself is
                                    // forgotten.
                                    storage.learnSkill(VUltimateUtils.getPrevious(manasSkill));
                                    if (VUltimateUtils.requiresMultiple(manasSkill)) {
                                        storage.learnSkill(VUltimateUtils.getSecondary(manasSkill));
                                    }

                                    storage.forgetSkill(manasSkill);
                                    CompoundTag tag = (robot).getOrCreateTag();
                                    if (tag.m_128441_("analyzedSkills")) {
                                        CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("analyzedSkills");
                                        if (analyzedSkills == null) {
                                            return;
                                        }

                                        String skillID = manasSkill.getRegistryName().toString();
                                        if (((Skill) manasSkill).getType() != Skill.SkillType.RESISTANCE && !analyzedSkills.m_128441_(skillID)) {
                                            analyzedSkills.m_128379_(skillID, true);
                                        }

                                        robot.markDirty();
                                    } else {
                                        CompoundTag analyzedSkills = new CompoundTag();
                                        analyzedSkills.m_128379_(manasSkill.getRegistryName().toString(), true);
                                        tag.m_128365_("analyzedSkills", analyzedSkills);
                                        robot.markDirty();
                                    }
                                    // Here the refund follows the analyzedSkills update, while the
                                    // ordinary path adds it first.
                                    capability.setBaseMagicule(capability.getBaseMagicule() + cost, player);
                                    (robot).getOrCreateTag().m_128347_("storedMP", (robot).getOrCreateTag().m_128459_("storedMP") + cost);
                                    int egoSet = Math.min((int) Math.round((double) (robot).getOrCreateTag().m_128459_("storedMP") / 10000.0), (Integer) VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                                    (robot).getOrCreateTag().m_128405_("friendliness", egoSet);
                                    ((DaVinciSkill) robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                                    storage.syncChanges();
                                    player.m_6915_();
                                } else {
                                    // With no earlier skill given back, the refund is higher: a
                                    // cost of 100,000 gives 75,000, or 100,000 if mastered.
                                    double cost = (double) ((Skill) manasSkill).getObtainingEpCost() * (robot.isMastered(player) ? 1.0 : 0.75);
                                    storage.forgetSkill(manasSkill);
                                    CompoundTag tag = (robot).getOrCreateTag();
                                    if (tag.m_128441_("analyzedSkills")) {
                                        CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("analyzedSkills");
                                        if (analyzedSkills == null) {
                                            return;
                                        }

                                        String skillID = manasSkill.getRegistryName().toString();
                                        if (((Skill) manasSkill).getType() != Skill.SkillType.RESISTANCE && !analyzedSkills.m_128441_(skillID)) {
                                            analyzedSkills.m_128379_(skillID, true);
                                        }

                                        robot.markDirty();
                                    } else {
                                        CompoundTag analyzedSkills = new CompoundTag();
                                        analyzedSkills.m_128379_(manasSkill.getRegistryName().toString(), true);
                                        tag.m_128365_("analyzedSkills", analyzedSkills);
                                        robot.markDirty();
                                    }

                                    capability.setBaseMagicule(capability.getBaseMagicule() + cost, player);
                                    (robot).getOrCreateTag().m_128347_("storedMP", (robot).getOrCreateTag().m_128459_("storedMP") + cost);
                                    int egoSet = Math.min((int) Math.round((double) (robot).getOrCreateTag().m_128459_("storedMP") / 10000.0), (Integer) VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                                    (robot).getOrCreateTag().m_128405_("friendliness", egoSet);
                                    ((DaVinciSkill) robot.getSkill()).addMasteryPoint(robot, player, SkillUtils.getBonusMasteryPoint(robot, player, 5));
                                    storage.syncChanges();
                                    player.m_6915_();
                                }

                            });
                        } else {
                            // Reached for RESISTANCE skills, for DAVINCI itself and for any skill
                            // that no path above takes.
                            player.m_6915_();
                            // Red fail_skill text shown to the player.
                            player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_skill").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }
                    } else {
                        // Reached when the skill is not owned, is temporary or has negative
                        // mastery.
                        player.m_6915_();
                        player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_skill").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }

                    player.m_6915_();
                }

            }
        }
    }
}
