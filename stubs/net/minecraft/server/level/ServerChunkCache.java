// Stand-in for Minecraft's ServerChunkCache: only what sends packets to the players near an entity.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    /** broadcastAndSend: packets are animations and sounds, which the stand-in does not show. */
    public void m_8394_(Entity entity, Packet<?> packet) {
        // Only a player entity gets the packet, not the others tracking it as in Minecraft.
        if (entity instanceof ServerPlayer player) player.f_8906_.m_9829_(packet);
    }
}
