// Stand-in for Minecraft's WeatheringCopper: copper blocks and the stage each weathers into.
package net.minecraft.world.level.block;

import java.util.Optional;
import java.util.function.Supplier;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Full blocks only; Minecraft also maps cut copper, stairs and slabs.
 */
public interface WeatheringCopper {
    /** NEXT_BY_BLOCK */
    Supplier<BiMap<Block, Block>> f_154886_ = Suppliers.memoize(() -> ImmutableBiMap.of(
            Blocks.f_152504_, Blocks.f_152503_, Blocks.f_152503_, Blocks.f_152502_, Blocks.f_152502_, Blocks.f_152501_));

    /** getPrevious: the state one weathering stage back, if any. */
    static Optional<BlockState> m_154899_(BlockState state) {
        return Optional.ofNullable(f_154886_.get().inverse().get(state.m_60734_())).map(block -> block.m_152465_(state));
    }
}
