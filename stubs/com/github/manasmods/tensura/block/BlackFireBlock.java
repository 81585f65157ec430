// Stand-in for Tensura's BlackFireBlock: a fire block, placed where a fire can stand.
package com.github.manasmods.tensura.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlackFireBlock extends Block {
    /** Whether black fire can be placed at the position: an empty cell above a block. */
    public static boolean canBePlacedAt(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_();
    }
}
