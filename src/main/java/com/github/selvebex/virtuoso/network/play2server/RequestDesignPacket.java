/*
 * Creates a requested skill for the sender, paid for by a DaVinci or Janus instance chosen from
 * the menu the sender has open. createSkill first spends the root's cooldown and grants mastery,
 * then reads the root's tempCreation flag. When that flag is set, the new skill gets a remove time
 * of 1200 and skips the storedMP checks. Otherwise it costs the root's storedMP, and an ultimate
 * also needs the HIHIIROKANE block in the m_21205_ stack. A learned skill goes into the first
 * empty slot among 0 to 2 of TensuraSkillCapability.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.menu.DaVinciMenu;
import com.github.selvebex.virtuoso.menu.TempJanusMenu;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class RequestDesignPacket {
    private final ResourceLocation skill;

    /**
     * Only a skill id travels; toBytes writes the same single field.
     */
    public RequestDesignPacket(FriendlyByteBuf buf){
        this.skill = buf.m_130281_();
    }

    public RequestDesignPacket(ResourceLocation skill){
        this.skill = skill;
    }

    public void toBytes(FriendlyByteBuf buf){
        buf.m_130085_(skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null){
                this.createSkill(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void createSkill(ServerPlayer player){
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        // Janus's construct screen sends this packet too: the root is the skill whose menu the player
        // has open, and it pays out of its own stored magicules.
        Optional<ManasSkillInstance> instance = player.f_36096_ instanceof DaVinciMenu ? skillStorage.getSkill(VUltimateSkills.DAVINCI.get())
                : player.f_36096_ instanceof TempJanusMenu ? skillStorage.getSkill(VUltimateSkills.JANUS.get()) : Optional.empty();
        if (instance.isEmpty()) return;
        ManasSkillInstance skillInstance = instance.get();
        // A root still on cooldown ends the request before any mastery or cost is applied.
        if (skillInstance.onCoolDown()) return;
        ((Skill) skillInstance.getSkill()).addMasteryPoint(skillInstance, player, 5 + SkillUtils.getBonusMasteryPoint(skillInstance, player, 5));
        // isMastered is checked after the gain, so the points just added can cut the cooldown from
        // 1200 to 600.
        if (skillInstance.isMastered(player)){
            skillInstance.setCoolDown(600);
        } else {
            skillInstance.setCoolDown(1200);
        }
        ManasSkill skillEntry = SkillAPI.getSkillRegistry().getValue(this.skill);
        // An unknown id returns here after cooldown and mastery are spent, and before tempCreation
        // is cleared, so the flag stays set for the next request.
        if (skillEntry == null) return;
        TensuraSkillInstance copy = new TensuraSkillInstance(skillEntry);
        // tempCreation decides both this remove time and which branch below runs.
        if (skillInstance.getOrCreateTag().m_128471_("tempCreation")){
            copy.setRemoveTime(1200);
        }
        if (!skillInstance.getOrCreateTag().m_128471_("tempCreation")){
            // Ultimate skills pass only when the m_21205_ stack holds the HIHIIROKANE block's
            // item. Every other type passes this check.
            boolean preCheck = player.m_21205_().m_41720_() == TensuraBlocks.HIHIIROKANE_BLOCK.get().m_5456_() || ((Skill) skillEntry).getType() != Skill.SkillType.ULTIMATE;
            // storedMP must reach the skill's full obtaining EP cost, even when the block waives
            // the magicule cost of an ultimate. For example, 30000 stored covers a cost of 30000
            // exactly.
            if (preCheck && skillInstance.getOrCreateTag().m_128459_("storedMP") >= ((Skill) copy.getSkill()).getObtainingEpCost()){
                if (player.m_21205_().m_41720_() == TensuraBlocks.HIHIIROKANE_BLOCK.get().m_5456_() && ((Skill) skillEntry).getType() == Skill.SkillType.ULTIMATE){
                    copy.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                }
                if (skillStorage.learnSkill(copy)){
                    // storedMP is reduced only after learnSkill returns true, so a learn that
                    // returns false costs nothing here.
                    skillInstance.getOrCreateTag().m_128347_("storedMP", skillInstance.getOrCreateTag().m_128459_("storedMP") - ((Skill) copy.getSkill()).getObtainingEpCost());
                    if (player.m_21205_().m_41720_() == TensuraBlocks.HIHIIROKANE_BLOCK.get().m_5456_() && ((Skill) skillEntry).getType() == Skill.SkillType.ULTIMATE){
                        // The held stack's m_41764_(0) runs only for the block-assisted ultimate.
                        player.m_21205_().m_41764_(0);
                    }
                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", skillEntry.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS,1.0F,1.0F);
                    TensuraSkillCapability.getFrom(player).ifPresent((iCap) -> {
                        // Slots 0, 1 and 2 are tried in order. If all three are taken, the skill
                        // stays learned but unassigned, and sync runs regardless.
                        if (iCap.getSkillInSlot(0) == null){
                            iCap.setInstanceInSlot(copy, 0);
                        } else if (iCap.getSkillInSlot(1) == null){
                            iCap.setInstanceInSlot(copy, 1);
                        } else if (iCap.getSkillInSlot(2) == null){
                            iCap.setInstanceInSlot(copy, 2);
                        }
                        TensuraSkillCapability.sync(player);
                    });
                }
            } else {
                // Shown when the type check or the storedMP check fails; nothing is learned and no
                // storedMP is spent.
                player.m_5661_(Component.m_237115_("virtuoso.skill.davinci.fail_skill").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        } else if (skillStorage.learnSkill(copy)){
            // Temporary creations skip both the type check and storedMP; only the result of
            // learnSkill matters.
            player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", skillEntry.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS,1.0F,1.0F);
            TensuraSkillCapability.getFrom(player).ifPresent((iCap) -> {
                if (iCap.getSkillInSlot(0) == null){
                    iCap.setInstanceInSlot(copy, 0);
                } else if (iCap.getSkillInSlot(1) == null){
                    iCap.setInstanceInSlot(copy, 1);
                } else if (iCap.getSkillInSlot(2) == null){
                    iCap.setInstanceInSlot(copy, 2);
                }
                TensuraSkillCapability.sync(player);
            });
        }
        // Cleared on every path past the skill lookup, so a temporary creation is one-shot and the
        // next request is a paid one unless the flag is set again.
        skillInstance.getOrCreateTag().m_128379_("tempCreation", false);
        skillInstance.markDirty();
        skillStorage.syncChanges();
        player.m_6915_();
    }
}
