/*
 * Tests the Luster unique skill: its toggled senses, its held insanity mode, and its reap mode.
 * Toggling on and ticking once grants the senses, and toggling off removes them. The default mode,
 * pressed and held, drives game.other insane for magicule. Reap mode, one mode step away, needs
 * mastery 100 and turns soul points into base magicule.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class LusterSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void whileToggledItGrantsTheSensesAndTakesThemBackWhenOff() {
        game.perform("learn virtuoso:luster");
        // Toggling on and one tick grant the senses without any magicule.
        game.perform("toggle virtuoso:luster");
        game.perform("tick");

        // PRESENCE_SENSE is granted at level value 1, against 2 for Glorious.
        assertEquals(1, game.player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()).m_19564_());
        assertTrue(game.player.m_21023_(TensuraMobEffects.HEAT_SENSE.get()));
        // Toggling off again removes the senses at once, with no tick needed.
        game.perform("toggle virtuoso:luster");
        assertFalse(game.player.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get()));
        assertFalse(game.player.m_21023_(TensuraMobEffects.AUDITORY_SENSE.get()));
    }

    @Test
    void heldInsanityModeDrivesOthersNearbyInsane() {
        game.perform("learn virtuoso:luster");
        // 1500 base magicule is given before the press and the hold of 3.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1500, game.player));
        game.perform("press virtuoso:luster");
        game.perform("hold virtuoso:luster 3");

        // INSANITY on game.other has level value 5.
        assertEquals(5, game.other.m_21124_(TensuraMobEffects.INSANITY.get()).m_19564_());
        // Magicule goes from 1500 to 500, so 1000 is spent.
        assertEquals(500, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void reapModeTradesAMillionSoulPointsForMaximumMagicule() {
        game.perform("learn virtuoso:luster");
        // Reap mode is tested at mastery 100.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LUSTER.get()).orElseThrow().setMastery(100);
        // 1500000 soul points are given, enough for one reap of 1000000.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setSoulPoints(1500000));
        game.perform("mode virtuoso:luster");
        game.perform("press virtuoso:luster");

        // One reap takes 1000000, leaving 500000.
        assertEquals(500000, TensuraPlayerCapability.getSoulPoints(game.player));
        // Base magicule becomes exactly the configured lusterMpGain, starting from no base
        // magicule.
        assertEquals(VirtuosoConfig.INSTANCE.skillsConfig.lusterMpGain.get(), TensuraPlayerCapability.getBaseMagicule(game.player), 1e-9);
    }
}
