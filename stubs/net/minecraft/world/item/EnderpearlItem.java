// Stand-in for Minecraft's EnderpearlItem: only the members this mod calls.
package net.minecraft.world.item;

/**
 * Using it throws no pearl here, unlike Minecraft.
 */
public class EnderpearlItem extends Item {
    public EnderpearlItem(Properties properties) {
        super(properties);
    }

}
