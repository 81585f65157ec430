// Stand-in for Minecraft's ClientboundAnimatePacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundAnimatePacket {
}
