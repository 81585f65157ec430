// Stand-in for Minecraft's KeyboardHandler: only the members this mod calls.
package net.minecraft.client;

public class KeyboardHandler {
    /** keyPress: a key event from the window; keys reach skills through the skill capability in this game. */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
    }
}
