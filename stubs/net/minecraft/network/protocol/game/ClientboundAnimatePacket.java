// Stand-in for Minecraft's ClientboundAnimatePacket: tells clients to play an entity's animation; nothing is drawn here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAnimatePacket implements Packet<ClientGamePacketListener> {
    /**
     * Both arguments are dropped; Minecraft stores them to send.
     */
    public ClientboundAnimatePacket(Entity entity, int action) {
    }
}
