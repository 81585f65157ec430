// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection and open menu.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    /** containerMenu */
    public AbstractContainerMenu f_36096_;
    private int containerCounter;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    /** teleportTo: moves to the point in the level; a change of level posts PlayerChangedDimensionEvent. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_9236_();
        m_5489_(level);
        m_7678_(x, y, z, yRot, xRot);
        if (from != level) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }

    /** nextContainerCounter */
    public int m_9217_() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** closeContainer: the client closes its copy and the screen over it. */
    public void m_6915_() {
        // Minecraft sets this back to the player's inventory menu instead of null.
        f_36096_ = null;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == this && minecraft.openedMenu != null) {
            minecraft.openedMenu = null;
            minecraft.m_91152_(null);
        }
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }
}
