// Stand-in for Minecraft's KeyboardHandler: a key event from the window sets the key mappings bound to the key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyboardHandler {
    /** keyPress: a key event from the window (action 0 lets the key go). */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        KeyMapping.m_90837_(InputConstants.m_84827_(key, scanCode), action != 0);
    }
}
