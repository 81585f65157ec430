// Stand-in for Minecraft's KeyMapping: only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final InputConstants.Key key;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = InputConstants.m_84827_(keyCode, 0);
    }

    /** Forge's isActiveAndMatches: the key is this mapping's key (no conflict context in this game). */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        return key.equals(keyCode);
    }

    /** releaseAll: lets go every key mapping held down; this game holds none. */
    public static void m_90847_() {
    }
}
