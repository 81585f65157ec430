/*
 * Tests the Virtuoso player capability end to end: its registration, its attachment to players,
 * and saving and loading with a player's tag. It also checks copying to the player returned by
 * respawnPlayer, and sending to a client-side copy of the player after moving between levels. Each
 * test sets a different flag, so a passing assert reflects that flag's own path.
 */
package com.github.selvebex.virtuoso.handlers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class VCapabilityHandlerTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    @Test
    void playersGetTheRegisteredFlagsCapability() {
        assertTrue(VirtuosoPlayerCapability.CAPABILITY.isRegistered());
        assertTrue(VirtuosoPlayerCapability.getFrom(game.player).isPresent());
    }

    @Test
    void theFlagsAreSavedAndLoadedWithThePlayer() {
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setFated(true));
        // The tag written by m_20240_ is read by m_20258_ into a new ServerPlayer, so the fated
        // flag must travel through the saved data.
        CompoundTag saved = game.player.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(game.server.m_129783_(), "Player");
        loaded.m_20258_(saved);
        assertTrue(VirtuosoPlayerCapability.isFated(loaded));
    }

    @Test
    void theFlagsAreCopiedToTheRespawnedPlayer() {
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setNova(true));
        // A 1000-point hit kills the player before respawn, so the new ServerPlayer's nova flag
        // comes from the copy step.
        game.player.m_6469_(DamageSource.f_19318_, 1000);
        ServerPlayer respawned = game.server.respawnPlayer(game.player, false);
        assertTrue(VirtuosoPlayerCapability.isNova(respawned));
    }

    @Test
    void theFlagsAreSentToTheClient() {
        // Builds a second ServerLevel with a player given game.player's entity id through
        // m_20234_. It is set as Minecraft.m_91087_().f_91073_, so data sent under that id lands
        // on clientPlayer.
        ServerLevel clientLevel = new ServerLevel(game.server, Level.f_46428_);
        ServerPlayer clientPlayer = new ServerPlayer(clientLevel, "Player");
        clientPlayer.m_20234_(game.player.m_19879_());
        clientLevel.m_7967_(clientPlayer);
        Minecraft.m_91087_().f_91073_ = clientLevel;
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setRooted(true));
        // Calling m_8999_ with the level from m_129880_(Level.f_46429_) is the event expected to
        // send the flags. Afterward f_91073_ is pointed back at the player's own level.
        game.player.m_8999_(game.server.m_129880_(Level.f_46429_), 0, 0, 0, 0, 0);
        Minecraft.m_91087_().f_91073_ = game.player.m_9236_();
        assertTrue(VirtuosoPlayerCapability.isRooted(clientPlayer));
    }
}
