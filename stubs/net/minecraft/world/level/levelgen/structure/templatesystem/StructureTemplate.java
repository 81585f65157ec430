// Stand-in for Minecraft's StructureTemplate: the blocks of a saved structure, placed into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    /** load: each saved block at its offset, by its palette entry; a block the game does not know is air. */
    void load(CompoundTag tag) {
        // Only the first of several palettes is kept; Minecraft picks one at random per placement.
        ListTag palette = tag.m_128441_("palettes") ? (ListTag) tag.m_128437_("palettes", Tag.TAG_LIST).get(0) : tag.m_128437_("palette", Tag.TAG_COMPOUND);
        BlockState[] states = new BlockState[palette.size()];
        Block air = Blocks.f_50016_;
        for (int i = 0; i < states.length; i++) {
            // Saved properties are ignored; each entry gets its block's default state.
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(palette.m_128728_(i).m_128461_("Name")));
            states[i] = (block == null ? air : block).m_49966_();
        }
        ListTag list = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ListTag pos = entry.m_128437_("pos", Tag.TAG_INT);
            blocks.put(new BlockPos(((NumericTag) pos.get(0)).m_7047_(), ((NumericTag) pos.get(1)).m_7047_(), ((NumericTag) pos.get(2)).m_7047_()),
                    states[entry.m_128451_("state")]);
        }
    }

    /** placeInWorld: sets each block at the position plus its offset; false when the template is empty. */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        blocks.forEach((offset, state) -> level.m_7731_(pos.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_()), state, flags));
        return true;
    }
}
