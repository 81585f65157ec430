/*
 * Holds a target player UUID and a list of skill ids for a slotless menu. The buffer constructor
 * calls the player constructor to set the menu type and default target, then reads the target UUID
 * and the skill list from the buffer, one after the other.
 */
package com.github.selvebex.virtuoso.menu;

import com.github.selvebex.virtuoso.registry.menu.VirtuosoMenuTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SkillClothoMenu2 extends AbstractContainerMenu {

    private List<ResourceLocation> skills = new ArrayList<>();
    private UUID targetUUID;

    public SkillClothoMenu2(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, inventory.f_35978_);
        this.targetUUID = buffer.m_130259_();
        this.skills = buffer.m_236845_(pb -> pb.m_130281_());
    }

    /**
     * Used alone, this constructor leaves skills empty and the target set to the given player's
     * own UUID.
     */
    public SkillClothoMenu2(int id, Inventory inventory, Player player) {
        super(VirtuosoMenuTypes.SKILL_CLOTHO_MENU2.get(), id);
        this.targetUUID = player.m_20148_();
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public boolean check() {
        return true;
    }

    public List<ResourceLocation> getSkills() {
        return this.skills;
    }

    public UUID getTargetUUID() {
        return this.targetUUID;
    }
}
