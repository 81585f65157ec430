// Stand-in for Minecraft's ServerData: the multiplayer server the client is connected to.
package net.minecraft.client.multiplayer;

public class ServerData {
    /** ip: the address as typed, host and port */
    public String f_105363_;

    public ServerData(String ip) {
        this.f_105363_ = ip;
    }
}
