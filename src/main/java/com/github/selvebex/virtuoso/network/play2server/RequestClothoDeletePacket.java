/*
 * Carries a skill registry id and a target entity UUID to the server, where the sender's Clotho
 * ultimate skill strips that skill from the target. handle queues createSkill for the sending
 * player. createSkill needs the sender to hold Clotho off cooldown. It then grants mastery, starts
 * an 1800 cooldown, has the target forget the named skill and syncs the target's storage.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class RequestClothoDeletePacket {

    private final ResourceLocation skill;
    private final UUID targetUUID;

    /**
     * Reads the skill id and then the UUID; this order must match toBytes, or the two fields
     * decode misaligned.
     */
    public RequestClothoDeletePacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }
    public RequestClothoDeletePacket(ResourceLocation skill, UUID targetUUID) {
        this.skill = skill;
        this.targetUUID = targetUUID;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
        buf.m_130077_(this.targetUUID);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The entity lookup and skill change run as queued work, while the packet is marked
        // handled at once below.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if(player == null) return;

            if (player.m_9236_().m_8791_(this.targetUUID) instanceof LivingEntity targetEntity) {
                createSkill(player, targetEntity);
            }
        });
        ctx.get().setPacketHandled(true);
    }
    private void createSkill(ServerPlayer player, LivingEntity target) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        Optional<ManasSkillInstance> optionalRoot = storage.getSkill(VUltimateSkills.CLOTHO.get());
        if(!optionalRoot.isEmpty()) {
            ManasSkillInstance root = optionalRoot.get();
            if (!root.onCoolDown()) {
                ((ClothoSkill)VUltimateSkills.CLOTHO.get()).addMasteryPoint(root, player, 5 + SkillUtils.getBonusMasteryPoint(root, player, 5));
                // The 1800 cooldown is written both on the instance and through
                // ClothoSkill.setClothoCD before the id is resolved. An id missing from the
                // registry therefore still spends the cooldown and the mastery grant.
                root.setCoolDown(1800);
                ClothoSkill.setClothoCD(root, 1800);
                ManasSkill manasSkill = (ManasSkill)SkillAPI.getSkillRegistry().getValue(this.skill);
                if (manasSkill != null) {
                    // A fresh TensuraSkillInstance of the looked-up skill is what forgetSkill
                    // receives to choose the entry removed from the target.
                    TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
                    targetStorage.forgetSkill(skillInstance);
                    root.setMastery(0);
                    root.markDirty();
                    targetStorage.syncChanges();
                    player.m_6915_();
                }
            }
        }
    }
}
