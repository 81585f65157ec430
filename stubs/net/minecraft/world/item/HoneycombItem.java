// Stand-in for Minecraft's HoneycombItem: which copper block each waxed block unwaxes back into.
package net.minecraft.world.item;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Its map holds four pairs; Minecraft's holds more.
 */
public class HoneycombItem extends Item {
    /** WAX_OFF_BY_BLOCK: waxed block to its unwaxed block */
    public static final Supplier<BiMap<Block, Block>> f_150864_ = Suppliers.memoize(() -> ImmutableBiMap.of(
            Blocks.f_152571_, Blocks.f_152504_, Blocks.f_152573_, Blocks.f_152503_,
            Blocks.f_152572_, Blocks.f_152502_, Blocks.f_152574_, Blocks.f_152501_));

    public HoneycombItem(Properties properties) {
        super(properties);
    }
}
