/*
 * Server-bound request from an optimize menu asking that one skill be granted to the player or to
 * another entity. The client builds it with the two-argument constructor and toBytes, and the
 * server rebuilds it from the buffer. handle queues createSkill on the server thread. createSkill
 * picks the root skill from the open menu, checks the request against offered, removes any paired
 * version the recipient holds, teaches the requested skill and gives the root mastery.
 */
package com.github.selvebex.virtuoso.network.play2server;

import com.github.selvebex.virtuoso.menu.Goibniu2Menu;
import com.github.selvebex.virtuoso.menu.GoibniuMenu;
import com.github.selvebex.virtuoso.menu.HandlerMenu;
import com.github.selvebex.virtuoso.menu.SuibhneOptimizeMenu;
import com.github.selvebex.virtuoso.menu.ThinkerOptimizeMenu;
import com.github.selvebex.virtuoso.menu.TrueOptimizeMenu;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.HormeUtils;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

public class RequestGoibniuOptPacket {
    private final ResourceLocation skill;
    /**
     * UUID of the entity meant to receive the skill; it is looked up in the sender's level.
     */
    private final UUID targetUUID;

    /**
     * Reads the skill id first and then the UUID, the same order toBytes writes them; changing one
     * side alone would misread the packet.
     */
    public RequestGoibniuOptPacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }

    public RequestGoibniuOptPacket(ResourceLocation skill, UUID targetUUID) {
        this.skill = skill;
        this.targetUUID = targetUUID;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
        buf.m_130077_(this.targetUUID);
    }

    /**
     * A packet with no sending player is dropped, and it is marked handled either way.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                LivingEntity targetEntity = (LivingEntity) player.m_9236_().m_8791_(this.targetUUID);
                this.createSkill(player, targetEntity);
            }
        });
        ((NetworkEvent.Context) ctx.get()).setPacketHandled(true);
    }

    private void createSkill(ServerPlayer player, LivingEntity target) {
        // Skills go to entity, but the root skill and its cooldown are read from the sending
        // player's storage; storage and entityStorage differ whenever entity is not the player.
        LivingEntity entity = player.m_20148_() == target.m_20148_() ? player : target;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        SkillStorage entityStorage = SkillAPI.getSkillsFrom(entity);
        // The Horme, Suibhne, Handler and Thinker optimize screens send this packet too: the root is
        // the skill whose menu the player has open.
        AbstractContainerMenu menu = player.f_36096_;
        // The chain stops at the first matching menu type, and any other open menu leaves the root
        // empty so the request does nothing.
        Optional<ManasSkillInstance> optionalRoot = menu instanceof GoibniuMenu || menu instanceof Goibniu2Menu ? storage.getSkill(VUltimateSkills.GOIBNIU.get())
                : menu instanceof TrueOptimizeMenu ? storage.getSkill(VUltimateSkills.HORME.get()) : menu instanceof SuibhneOptimizeMenu ? storage.getSkill(VUltimateSkills.SUIBHNE.get())
                : menu instanceof HandlerMenu ? storage.getSkill(VUniqueSkills.HANDLER.get()) : menu instanceof ThinkerOptimizeMenu ? storage.getSkill(VUniqueSkills.THINKER.get())
                : Optional.empty();
        if (optionalRoot.isPresent()) {
            ManasSkillInstance root = optionalRoot.get();
            // Both checks run on the server: a request is refused while the root is cooling down,
            // or if the id is not in the list the open menu offers now.
            if (!root.onCoolDown() && this.offered(menu, player, entity, root).contains(this.skill)) {
                root.getOrCreateTag();
                ManasSkill manasSkill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(this.skill);
                // Remove the counterpart version of the skill before the requested one is granted
                if (HormeUtils.optimalVer.containsValue(manasSkill) && SkillUtils.hasSkill(entity, (ManasSkill) HormeUtils.reverseVer.get(manasSkill))) {
                    entityStorage.forgetSkill((ManasSkill) HormeUtils.reverseVer.get(manasSkill));
                }

                // This mirrors the check above in the other direction, so a skill found in either
                // map has its paired form removed from the recipient.
                if (HormeUtils.reverseVer.containsValue(manasSkill) && SkillUtils.hasSkill(entity, (ManasSkill) HormeUtils.optimalVer.get(manasSkill))) {
                    entityStorage.forgetSkill((ManasSkill) HormeUtils.optimalVer.get(manasSkill));
                }

                if (manasSkill != null) {
                    TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
                    // The new instance is flagged NoMagiculeCost before it is learned, so the flag
                    // is already set on the stored instance.
                    skillInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                    // The green chat message and the sound reach only the sending player, and only
                    // when learnSkill reports success.
                    if (entityStorage.learnSkill(skillInstance)) {
                        player.m_5661_(Component.m_237110_("virtuoso.skill.optimize", manasSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    ((Skill) root.getSkill()).addMasteryPoint(root, player, 5 + SkillUtils.getBonusMasteryPoint(root, player, 5));
                    // The root gets 5 mastery points plus SkillUtils' bonus even when learning
                    // failed. Only the player's storage, which holds the root, is synced here.
                    root.markDirty();
                    storage.syncChanges();
                    player.m_6915_();
                }

            }
        }
    }

    /**
     * What the open menu offered: Goibniu's two-entity menu offers the list of what its user looked
     * at within 20 blocks, and the other menus the list of the user alone.
     */
    private List<ResourceLocation> offered(AbstractContainerMenu menu, ServerPlayer player, LivingEntity entity, ManasSkillInstance root) {
        // Goibniu2Menu requests are bound by distance: at 20.0 blocks the entity's list is still
        // offered, but at 20.5 the list is empty and createSkill refuses the request.
        if (menu instanceof Goibniu2Menu) {
            return player.m_20270_(entity) <= 20.0F ? HormeUtils.GoibniuList(entity, root) : List.of();
        }
        // For the single-entity menus a target other than the sender gets an empty list. The final
        // branch is reached only with ThinkerOptimizeMenu, since createSkill stops before offered
        // for menus it does not know.
        return entity != player ? List.of() : menu instanceof GoibniuMenu ? HormeUtils.GoibniuList(player, root)
                : menu instanceof TrueOptimizeMenu ? HormeUtils.HormeList(player, root) : menu instanceof SuibhneOptimizeMenu ? HormeUtils.SuibhneList(player, root)
                : menu instanceof HandlerMenu ? HormeUtils.HandlerList(player, root) : HormeUtils.ThinkerList(player, root);
    }
}
