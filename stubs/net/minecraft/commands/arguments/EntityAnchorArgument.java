// Stand-in for Minecraft's EntityAnchorArgument: only the members this mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
}
