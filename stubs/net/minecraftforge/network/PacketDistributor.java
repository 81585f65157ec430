// Stand-in for Forge's PacketDistributor: only the members this mod calls.
package net.minecraftforge.network;

public class PacketDistributor<T> {
}
