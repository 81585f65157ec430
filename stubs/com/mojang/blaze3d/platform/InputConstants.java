// Stand-in for Minecraft's InputConstants: keys named by their key code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** getKey */
    public static Key m_84827_(int keyCode, int scanCode) {
        // Ignores scanCode; Minecraft uses it instead when keyCode is -1.
        return new Key(keyCode);
    }

    public record Key(int value) {
    }
}
