// Stand-in for Minecraft's BlockState: a block in place.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is: the block is bound to the tag. */
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.values().contains(block);
    }

    /** isAir */
    public boolean m_60795_() {
        return block.isAir();
    }
}
