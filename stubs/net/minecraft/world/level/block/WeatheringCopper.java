// Stand-in for Minecraft's WeatheringCopper: only the members this mod calls.
package net.minecraft.world.level.block;

public interface WeatheringCopper {
}
