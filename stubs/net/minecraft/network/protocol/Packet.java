// Stand-in for Minecraft's Packet: a message to a client or server.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
