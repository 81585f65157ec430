// Stand-in for Minecraft's Block: a kind of block, with its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);
    private final boolean air;
    private Item item;

    public Block() {
        this(false);
    }

    Block(boolean air) {
        this.air = air;
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** withPropertiesOf: stand-in states carry no properties, so this block's default state. */
    public BlockState m_152465_(BlockState state) {
        return defaultState;
    }

    public boolean isAir() {
        return air;
    }

    /** The item form of this block. */
    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public Item m_5456_() {
        return item;
    }
}
