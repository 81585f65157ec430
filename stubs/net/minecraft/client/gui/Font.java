// Stand-in for Minecraft's Font: the client's text renderer, handed to widgets; drawing does nothing.
package net.minecraft.client.gui;

public class Font {
}
