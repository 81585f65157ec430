// Stand-in for Minecraft's Button: only the members this mod calls.
package net.minecraft.client.gui.components;

public class Button {
}
