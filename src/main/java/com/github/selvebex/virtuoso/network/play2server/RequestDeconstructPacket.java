/*
 * Lets a holder of Robotnic break down one of their own learned skills. In return they get base
 * magicule, plus stored MP and Ego on the Robotnic instance. handle runs deconstructSkill for the
 * sender on the server thread; it needs Robotnic learned and off cooldown and a registered skill
 * id. Skills that are neither ultimate nor resistance are forgotten and refunded. Robotnic itself
 * can be traded for Operator when the SKILL_FEED game rule is on, and any other request gets a
 * failure message.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.ability.skill.unique.RobotnicSkill;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RequestDeconstructPacket {
    private final ResourceLocation skill;

    /**
     * The skill id is the whole wire format, mirrored by toBytes.
     */
    public RequestDeconstructPacket(FriendlyByteBuf buf){
        this.skill = buf.m_130281_();
    }

    public RequestDeconstructPacket(ResourceLocation skill){
        this.skill = skill;
    }

    public void toBytes(FriendlyByteBuf buf){
        buf.m_130085_(skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null){
                this.deconstructSkill(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void deconstructSkill(ServerPlayer player){
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> robotic = storage.getSkill(VUniqueSkills.ROBOTNIC.get());
        if (robotic.isEmpty()) return;
        ManasSkillInstance instance = robotic.get();
        if (instance.onCoolDown()) return;
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(this.skill);
        if (skill == null) return;
        // Fails when the player lacks the skill, its mastery is below zero, or it is temporary.
        // Each check looks the skill up again.
        if (storage.getSkill(skill).isEmpty() || storage.getSkill(skill).get().getMastery() < 0 || storage.getSkill(skill).get().isTemporarySkill()) {
            player.m_6915_();
            player.m_5661_(Component.m_237115_("virtuoso.skill.robotnic.deconstruct_fail"), true);
        } else if (((Skill) skill).getType() != Skill.SkillType.ULTIMATE && ((Skill) skill).getType() != Skill.SkillType.RESISTANCE && skill != VUniqueSkills.ROBOTNIC.get()) {
            // The refund is 75% of the skill's obtaining EP cost if Robotnic is mastered,
            // otherwise 50%. For example, a cost of 40000 returns 30000 or 20000.
            double magiculeReturned = ((Skill) skill).getObtainingEpCost() * (instance.isMastered(player) ? 0.75 : 0.5);
            TensuraSkillInstance copy = new TensuraSkillInstance(skill);
            // A fresh instance of the same skill is passed to forgetSkill, not the player's own
            // instance.
            storage.forgetSkill(copy);
            TensuraPlayerCapability.getFrom(player).ifPresent((magicule) -> {
                // Base magicule and the storedMP tag grow by the same refund, and only when
                // TensuraPlayerCapability is present.
                magicule.setBaseMagicule(magicule.getBaseMagicule() + magiculeReturned, player);
                instance.getOrCreateTag().m_128347_("storedMP", instance.getOrCreateTag().m_128459_("storedMP") + magiculeReturned);
                // Ego rises by the refund divided by 1000 and rounded, so 20000 gives 20 and 499
                // gives 0. The total is capped by egoPointRequirement: with a cap of 100 and 95
                // already held, adding 20 stores 100.
                int egopts = (int) Math.round(magiculeReturned / 1000);
                int currentEgo = instance.getOrCreateTag().m_128451_("Ego");
                int maximumEgo = (int) Math.min(currentEgo + egopts, VirtuosoConfig.INSTANCE.skillsConfig.egoPointRequirement.get());
                instance.getOrCreateTag().m_128405_("Ego", maximumEgo);
            });
            // The cooldown of 30 and the mastery gain apply even without the capability. The
            // mastery gain here is only the SkillUtils bonus for base 5, with no flat part.
            instance.setCoolDown(30);
            ((RobotnicSkill) instance.getSkill()).addMasteryPoint(instance, player, SkillUtils.getBonusMasteryPoint(instance, player, 5));
            instance.markDirty();
            storage.syncChanges();
            player.m_6915_();
        } else if (skill == VUniqueSkills.ROBOTNIC.get() && (player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED))){
            // Feeding Robotnic to itself turns it into Operator when enough base magicule is available
            TensuraSkillInstance copy = new TensuraSkillInstance(skill);
            // Nothing happens, not even a message, unless base magicule is strictly above
            // Operator's obtaining EP cost.
            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                if (cap.getBaseMagicule() > VUniqueSkills.OPERATOR.get().getObtainingEpCost()) {
                    storage.forgetSkill(copy);
                    // Operator is then tagged Robotnic = true. ifPresent skips the tagging if
                    // Operator is not found in storage afterwards.
                    storage.learnSkill(VUniqueSkills.OPERATOR.get());
                    storage.getSkill(VUniqueSkills.OPERATOR.get()).ifPresent((operator) -> {
                        operator.getOrCreateTag().m_128379_("Robotnic", true);
                        operator.markDirty();
                    });
                    storage.syncChanges();
                    player.m_6915_();
                }
            });
        } else {
            // This branch is reached by ultimate or resistance skills, and by Robotnic when
            // SKILL_FEED is off.
            player.m_6915_();
            player.m_5661_(Component.m_237115_("virtuoso.skill.robotnic.deconstruct_fail"), true);
        }
    }
}
