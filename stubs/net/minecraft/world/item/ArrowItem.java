// Stand-in for Minecraft's ArrowItem: only the members this mod calls.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }

}
