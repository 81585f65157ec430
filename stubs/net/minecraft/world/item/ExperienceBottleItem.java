// Stand-in for Minecraft's ExperienceBottleItem: only the members this mod calls.
package net.minecraft.world.item;

/**
 * Using it throws no bottle here, unlike Minecraft.
 */
public class ExperienceBottleItem extends Item {
    public ExperienceBottleItem(Properties properties) {
        super(properties);
    }

}
