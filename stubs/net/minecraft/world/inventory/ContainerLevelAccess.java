// Stand-in for Minecraft's ContainerLevelAccess: only the members this mod calls.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
