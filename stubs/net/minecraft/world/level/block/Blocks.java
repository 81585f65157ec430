// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under "minecraft".
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Air here is a plain Block marked as air, unlike Minecraft's AirBlock, and the other blocks carry
 * no properties or behaviour of their own.
 */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(true));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block());
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new Block());
    /** NETHERRACK */
    public static final Block f_50134_ = register("netherrack", new Block());
    /** COPPER_BLOCK */
    public static final Block f_152504_ = register("copper_block", new CopperBlock());
    /** EXPOSED_COPPER */
    public static final Block f_152503_ = register("exposed_copper", new CopperBlock());
    /** WEATHERED_COPPER */
    public static final Block f_152502_ = register("weathered_copper", new CopperBlock());
    /** OXIDIZED_COPPER */
    public static final Block f_152501_ = register("oxidized_copper", new CopperBlock());

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    /** A copper block that weathers (WeatheringCopperFullBlock). */
    private static class CopperBlock extends Block implements WeatheringCopper {
    }

    /** WAXED_COPPER_BLOCK */
    public static final Block f_152571_ = register("waxed_copper_block", new Block());
    /** WAXED_WEATHERED_COPPER */
    public static final Block f_152572_ = register("waxed_weathered_copper", new Block());
    /** WAXED_EXPOSED_COPPER */
    public static final Block f_152573_ = register("waxed_exposed_copper", new Block());
    /** WAXED_OXIDIZED_COPPER */
    public static final Block f_152574_ = register("waxed_oxidized_copper", new Block());
}
