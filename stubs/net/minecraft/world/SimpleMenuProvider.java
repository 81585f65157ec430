// Stand-in for Minecraft's SimpleMenuProvider: only the members this mod calls.
package net.minecraft.world;

public class SimpleMenuProvider implements MenuProvider {
}
