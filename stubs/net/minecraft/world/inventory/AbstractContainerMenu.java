// Stand-in for Minecraft's AbstractContainerMenu: a menu of a type, under a container id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: these menus hold no slots, so nothing moves. */
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
