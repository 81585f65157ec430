// Stand-in for Minecraft's SimpleSoundInstance: a sound to play, which does nothing.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    /** forUI */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
