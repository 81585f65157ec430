// Stand-in for Minecraft's Advancement: only the members this mod calls.
package net.minecraft.advancements;

public class Advancement {
}
