// Stand-in for Minecraft's SoundManager: sound does nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    /** play */
    public void m_120367_(SimpleSoundInstance sound) {
    }
}
