/*
 * Tests the saviour skill's baptism press and its toggle. Baptism clears chaos from the other
 * entity only when the player can pay for it. The toggle keeps effects on the player while it is
 * active and removes them when it is turned off.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class SaviourSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    @Test
    void baptismClearsChaosButNotShortOfMagicule() {
        game.perform("learn virtuoso:saviour");
        // The first press runs with no magicule set, and chaos must remain. Only after 1000 is set
        // does the press clear it, spending all 1000.
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setChaos(true));
        game.perform("press virtuoso:saviour");
        assertTrue(TensuraEPCapability.isChaos(game.other));
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
        game.perform("press virtuoso:saviour");
        assertFalse(TensuraEPCapability.isChaos(game.other));
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void toggleKeepsEffectsOnThenRemovesThem() {
        game.perform("learn virtuoso:saviour");
        game.perform("toggle virtuoso:saviour");
        game.perform("tick 10");
        // After 10 ticks the f_19619_ effect still has more than 230 duration left, and ALLY_BOOST
        // is present as well.
        assertTrue(game.player.m_21124_(MobEffects.f_19619_).m_19557_() > 230);
        assertTrue(game.player.m_21023_(TensuraMobEffects.ALLY_BOOST.get()));
        // Turning the toggle off removes f_19619_ at once, with no tick in between.
        game.perform("toggle virtuoso:saviour");
        assertFalse(game.player.m_21023_(MobEffects.f_19619_));
    }
}
