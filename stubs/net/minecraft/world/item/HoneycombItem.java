// Stand-in for Minecraft's HoneycombItem: only the members this mod calls.
package net.minecraft.world.item;

public class HoneycombItem extends Item {
    public HoneycombItem(Properties properties) {
        super(properties);
    }

}
