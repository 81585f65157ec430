// Stand-in for Minecraft's ClientboundSoundPacket: tells a client to play a sound; nothing is heard here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ClientboundSoundPacket implements Packet<ClientGamePacketListener> {
    /**
     * All arguments are dropped; Minecraft stores them to send.
     */
    public ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed) {
    }
}
