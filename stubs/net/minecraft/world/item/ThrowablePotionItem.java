// Stand-in for Minecraft's ThrowablePotionItem: only the members this mod calls.
package net.minecraft.world.item;

/**
 * Using it throws no potion here, unlike Minecraft.
 */
public class ThrowablePotionItem extends Item {
    public ThrowablePotionItem(Properties properties) {
        super(properties);
    }

}
