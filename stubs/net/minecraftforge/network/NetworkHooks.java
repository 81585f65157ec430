// Stand-in for Forge's NetworkHooks: opens a menu on the server, and its twin and screen on the client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    /**
     * Closes the open menu, builds the new one on the server under the next container id, writes the
     * extra data, and builds the client's menu from those bytes through the menu type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) player.m_6915_();
        int containerId = player.m_9217_();
        AbstractContainerMenu menu = containerSupplier.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        Player clientPlayer = minecraft.f_91074_ != null ? minecraft.f_91074_ : player;
        minecraft.openedMenu = menu.m_6772_().create(containerId, clientPlayer.m_150109_(), extraData);
        MenuScreens.open(minecraft.openedMenu, minecraft, clientPlayer.m_150109_(), containerSupplier.m_5446_());
    }
}
