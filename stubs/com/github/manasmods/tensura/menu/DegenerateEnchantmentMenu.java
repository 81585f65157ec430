// Stand-in for Tensura's DegenerateEnchantmentMenu: the Degenerate skill's enchanting menu, usable wherever its user is.
package com.github.manasmods.tensura.menu;

import com.github.manasmods.tensura.registry.menu.TensuraMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;

public class DegenerateEnchantmentMenu extends AbstractContainerMenu {
    private final Inventory inventory;

    /** Opened at the access's place; the menu needs no block there. */
    public DegenerateEnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(TensuraMenuTypes.DEGENERATE_ENCHANTMENT.get(), containerId);
        this.inventory = inventory;
    }

    /** stillValid: bound to a skill, not to a block, so it stays open for its own player. */
    @Override
    public boolean m_6875_(Player player) {
        return player == inventory.f_35978_;
    }
}
