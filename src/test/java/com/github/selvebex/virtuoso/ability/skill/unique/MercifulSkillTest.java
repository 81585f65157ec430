/*
 * Checks the merciful skill through a scripted Example game. Text commands learn the skill, press
 * it, hold it and step its mode on the player, and the results are read off the player and the
 * second entity, game.other. JUnit creates a new instance for each test method, so every test
 * starts from a fresh game and must call learn before any skill command.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class MercifulSkillTest {
    /**
     * The game writes to a stream that discards everything, so commands run silently.
     */
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * The magicule checks below count from this base of 1000: a reading of 900 means one use spent
     * 100.
     */
    private void learn() {
        game.perform("learn virtuoso:merciful");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
    }

    @Test
    void heldGiveModeStrikesAWeakEntityForHalfItsHealth() {
        learn();
        game.perform("press virtuoso:merciful");
        game.perform("hold virtuoso:merciful 1");

        assertEquals(10, game.other.m_21223_(), 1e-6);
    }

    @Test
    void heldGiveModeRegeneratesAStrongerEntity() {
        learn();
        // Giving the other entity the same 1000 base magicule is the only setup difference from
        // the weak-entity test above, and it turns the held press into regeneration.
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseMagicule(1000, game.other));
        game.perform("press virtuoso:merciful");
        game.perform("hold virtuoso:merciful 1");

        assertEquals(20, game.other.m_21124_(TensuraMobEffects.SELF_REGENERATION.get()).m_19564_());
        assertEquals(900, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void mercyModeGivesMercyToWhatTheSlottedHolderHits() {
        learn();
        game.perform("mode virtuoso:merciful");
        // The skill goes into slot 0 before the hit. The player-sourced hit of 1 on the next line
        // is then the only trigger for mercy, and it costs 100 magicule.
        TensuraSkillCapability.setSkillInSlot(game.player, com.github.selvebex.virtuoso.registry.skill.VUniqueSkills.MERCIFUL.get(), 0);
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);

        assertTrue(game.other.m_21023_(VirtuosoMobEffects.MERCY.get()));
        assertEquals(900, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }
}
