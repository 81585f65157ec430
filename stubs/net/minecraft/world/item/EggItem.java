// Stand-in for Minecraft's EggItem: only the members this mod calls.
package net.minecraft.world.item;

/**
 * Using it throws no egg here, unlike Minecraft.
 */
public class EggItem extends Item {
    public EggItem(Properties properties) {
        super(properties);
    }

}
