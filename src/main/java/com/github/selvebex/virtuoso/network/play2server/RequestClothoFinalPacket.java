/*
 * Handles a client request to pass one skill between the sender and a live target, using a Clotho,
 * Root or Raziel instance chosen from the menu the sender has open. handle resolves the target by
 * UUID on the server thread, then createSkill spends the root's cooldown and grants mastery. Flags
 * read from the root then decide the direction. The skill either goes to the sender, with or
 * without a magicule-cost waiver, or goes to the target, which is then bound to the sender as
 * permanent owner.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.event.SkillDistributeEvent;
import com.github.selvebex.virtuoso.menu.SkillClothoMenu2;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.event.SkillPlunderEvent;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class RequestClothoFinalPacket {
    private final ResourceLocation skill;
    private final UUID targetUUID;

    /**
     * Reads the skill id and then the UUID, the same order toBytes writes them.
     */
    public RequestClothoFinalPacket(FriendlyByteBuf buf){
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }

    public RequestClothoFinalPacket(ResourceLocation skill, UUID targetUUID){
        this.skill = skill;
        this.targetUUID = targetUUID;
    }

    public void toBytes(FriendlyByteBuf buf){
        buf.m_130085_(skill);
        buf.m_130077_(targetUUID);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null){
                // The request continues only if m_9236_().m_8791_ finds a LivingEntity for the
                // UUID and that entity passes m_6084_. Otherwise it is dropped with no reply.
                if (player.m_9236_().m_8791_(targetUUID) instanceof LivingEntity targetEntity && targetEntity.m_6084_()) {
                    this.createSkill(player, targetEntity);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void createSkill(ServerPlayer player, LivingEntity target){
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        // Root's and Raziel's retrieval screens send this packet too: the root is the skill whose menu
        // the player has open (their shared menu's: Root or Raziel, whichever the player holds).
        Optional<ManasSkillInstance> instance = player.f_36096_ instanceof SkillClothoMenu2 ? skillStorage.getSkill(VUltimateSkills.CLOTHO.get())
                : player.f_36096_ instanceof SkillRootMenu2 ? Stream.of(VUniqueSkills.ROOT.get(), VUltimateSkills.RAZIEL.get())
                .map(skillStorage::getSkill).flatMap(Optional::stream).findFirst() : Optional.empty();
        // If no matching menu is open, or none of the candidate root skills is learned, the
        // request ends with no side effects.
        if (instance.isEmpty()) return;
        ManasSkillInstance skillInstance = instance.get();
        if (skillInstance.onCoolDown()) return;
        ((Skill) skillInstance.getSkill()).addMasteryPoint(skillInstance, player, 5 + SkillUtils.getBonusMasteryPoint(skillInstance, player, 5));
        skillInstance.setCoolDown(600);
        // The Clotho-specific cooldown is also set to 600 through ClothoSkill, even when the root
        // is Root or Raziel.
        ClothoSkill.setClothoCD(skillInstance, 600);
        ManasSkill skillEntry = SkillAPI.getSkillRegistry().getValue(this.skill);
        // Cooldown and mastery are already spent at this point, so an unknown skill id still uses
        // up the root.
        if (skillEntry == null) return;
        // Both flags are read from the root instance. soulMaterialized picks the direction: false
        // sends the skill to the sender, true sends it to the target. etherGeneration matters only
        // when the skill goes to the sender.
        if (!ClothoSkill.soulMaterialized(skillInstance)) {
            if (ClothoSkill.etherGeneration(skillInstance)) {
                SkillPlunderEvent event = new SkillPlunderEvent(target, player, false, skillEntry);
                // The copy wraps the event's skill and carries the NoMagiculeCost flag. markDirty
                // records the tag change.
                TensuraSkillInstance copy = new TensuraSkillInstance(event.getSkill());
                copy.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                copy.markDirty();
                // updateHash runs only when learnSkill returns true.
                if (skillStorage.learnSkill(copy))
                    VirtuosoUtils.updateHash(player, target, true);
            } else {
                SkillPlunderEvent event = new SkillPlunderEvent(target, player, false, skillEntry);
                if (skillStorage.learnSkill(event.getSkill()))
                    VirtuosoUtils.updateHash(player, target, true);
            }
        } else {
            // In this branch the target learns a fresh instance of the requested skill, also
            // marked NoMagiculeCost.
            TensuraSkillInstance copy = new TensuraSkillInstance(skillEntry);
            copy.getOrCreateTag().m_128379_("NoMagiculeCost", true);
            copy.markDirty();
            SkillDistributeEvent event = new SkillDistributeEvent(target, player, copy);
            if (targetStorage.learnSkill(event.getSkill())) {
                // The owner binding and the success message need a TensuraEPCapability on the
                // target. updateHash runs either way once the learn has succeeded.
                TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                    cap.setPermanentOwner(player.m_20148_());
                    player.m_5661_(Component.m_237115_("virtuoso.skill.clotho.subjugate_success"), false);
                });
                VirtuosoUtils.updateHash(player, target, true);
            }
        }
        // The root is marked dirty and the target's storage synced on every path past the skill
        // lookup, even when learnSkill returned false.
        skillInstance.markDirty();
        targetStorage.syncChanges();
        player.m_6915_();
    }
}
