// Stand-in for Minecraft's SnowballItem: only the members this mod calls.
package net.minecraft.world.item;

/**
 * Using it throws no snowball here, unlike Minecraft.
 */
public class SnowballItem extends Item {
    public SnowballItem(Properties properties) {
        super(properties);
    }

}
