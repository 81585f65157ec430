/*
 * Sends a SyncVPlayerPacket built from the other entity's capability but addressed by
 * game.player's entity id, and checks that the rooted flag shows up on game.player.
 */
package com.github.selvebex.virtuoso.network.play2client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.capability.race.IVirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.network.VirtuosoNetwork;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SyncVPlayerPacketTest {
    /** The data sent under the player's entity id lands on the client's copy of that player. */
    @Test
    void theSentDataReachesTheClientCopyOfThePlayer() {
        Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
        // Only the other entity's flag is set; game.player's is left untouched, so the assertion
        // checks what the packet carried.
        VirtuosoPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setRooted(true));
        IVirtuosoPlayerCapability data = VirtuosoPlayerCapability.getFrom(game.other).resolve().orElseThrow();
        VirtuosoNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> game.player), new SyncVPlayerPacket(data, game.player.m_19879_()));
        assertTrue(VirtuosoPlayerCapability.isRooted(game.player));
    }
}
