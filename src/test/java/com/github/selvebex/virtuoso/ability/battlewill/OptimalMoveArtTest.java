/*
 * Checks that Optimal Move puts the user half a block short of the block it looks at, for 1000
 * aura. A second press afterwards leaves both the position and the aura unchanged.
 */
package com.github.selvebex.virtuoso.ability.battlewill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class OptimalMoveArtTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void movesTheUserBeforeTheBlockItLooksAtForItsAura() {
        game.perform("learn virtuoso:optimal_move");
        // Puts a block of Blocks.f_50069_ at 0, 1, 8. The user ends at z 7.5, half a block short
        // of it.
        game.player.m_9236_().m_46597_(new BlockPos(0, 1, 8), Blocks.f_50069_.m_49966_());
        // An aura base of 1500 less the 1000 the move costs leaves 500. The second press changes
        // neither the position nor the aura.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseAura(1500, game.player));
        game.perform("press virtuoso:optimal_move");
        assertEquals(7.5, game.player.m_20189_(), 1e-6);
        assertEquals(500, TensuraPlayerCapability.getAura(game.player), 1e-6);
        game.perform("press virtuoso:optimal_move");
        assertEquals(7.5, game.player.m_20189_(), 1e-6);
        assertEquals(500, TensuraPlayerCapability.getAura(game.player), 1e-6);
    }
}
