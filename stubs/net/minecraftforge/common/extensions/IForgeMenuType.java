// Stand-in for Forge's IForgeMenuType: menu types whose client menus read the server's extra bytes.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    /** A menu type built by the factory. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** Builds the client's menu from the bytes the server wrote when opening it. */
    T create(int windowId, Inventory playerInventory, FriendlyByteBuf extraData);
}
