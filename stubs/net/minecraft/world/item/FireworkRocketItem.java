// Stand-in for Minecraft's FireworkRocketItem: only the members this mod calls.
package net.minecraft.world.item;

public class FireworkRocketItem extends Item {
    public FireworkRocketItem(Properties properties) {
        super(properties);
    }

}
