// Stand-in for Minecraft's TridentItem: only the members this mod calls.
package net.minecraft.world.item;

/**
 * Use duration is 0 here; Minecraft's trident gives 72000.
 */
public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }

}
