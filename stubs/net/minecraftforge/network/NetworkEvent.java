// Stand-in for Forge's NetworkEvent: only the members this mod calls.
package net.minecraftforge.network;

public class NetworkEvent {
}
