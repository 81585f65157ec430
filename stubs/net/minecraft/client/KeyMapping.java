// Stand-in for Minecraft's KeyMapping: a key binding, held down while its key is.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = InputConstants.m_84827_(keyCode, 0);
        ALL.add(this);
    }

    /** set: the mappings bound to the key are held down or let go. */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.isDown = down;
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** Forge's isActiveAndMatches: the key is this mapping's key (no conflict context in this game). */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        // Forge also checks the key modifier and rejects the unknown key.
        return key.equals(keyCode);
    }

    /** releaseAll: lets go every key mapping held down. */
    public static void m_90847_() {
        for (KeyMapping mapping : ALL) mapping.isDown = false;
    }
}
