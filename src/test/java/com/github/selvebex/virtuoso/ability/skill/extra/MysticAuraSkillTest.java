/*
 * Tests Mystic Aura's two modes. A press grants the MYSTIC_AURA effect for 500 magicule, and a
 * later press takes it off. Toggling works only at full mastery, charges each tick and switches
 * itself off once magicule runs short. The aura helper learns the skill and sets the base magicule
 * that each test starts from.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MysticAuraSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    /**
     * Only the base magicule is set. The first check in each test reads the current value as base
     * minus what was spent, so the current value follows the base.
     */
    ManasSkillInstance aura(double magicule) {
        game.perform("learn virtuoso:mystic_aura");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.MYSTIC_AURA.get()).orElseThrow();
    }

    @Test
    void aPressGivesTheAuraForFiveHundredMagiculeTheNextTakesItOffAndNoneShortOfMagicule() {
        // From 900, one press leaves 400, a cost of 500. The effect's m_19557_ reads 6000 and the
        // cooldown is 10.
        ManasSkillInstance aura = aura(900);
        game.perform("press virtuoso:mystic_aura");
        assertEquals(6000, game.player.m_21124_(VirtuosoMobEffects.MYSTIC_AURA.get()).m_19557_());
        assertEquals(400, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        assertEquals(10, aura.getCoolDown());
        // The cooldown is cleared only before the second press, which removes the effect. The
        // third press comes without a reset and with 400 left, and adds nothing.
        aura.setCoolDown(0);
        game.perform("press virtuoso:mystic_aura");
        assertNull(game.player.m_21124_(VirtuosoMobEffects.MYSTIC_AURA.get()));
        game.perform("press virtuoso:mystic_aura");
        assertNull(game.player.m_21124_(VirtuosoMobEffects.MYSTIC_AURA.get()));
        // Mastery reads 1 after these three presses.
        assertEquals(1, aura.getMastery());
    }

    @Test
    void itTogglesOnlyMasteredPaysEachTickAndTurnsOffWhenShort() {
        ManasSkillInstance aura = aura(1200);
        game.perform("toggle virtuoso:mystic_aura");
        // At mastery 0 the toggle is refused, and it is accepted once mastery is raised to the
        // maximum.
        assertFalse(aura.isToggled());
        aura.setMastery(aura.getSkill().getMaxMastery());
        game.perform("toggle virtuoso:mystic_aura");
        // From 1200, the two ticks leave 200, which is 1000 spent across them. The effect's
        // m_19557_ stays above 200 while the toggle is on.
        game.perform("tick 2");
        assertTrue(aura.isToggled());
        assertTrue(game.player.m_21124_(VirtuosoMobEffects.MYSTIC_AURA.get()).m_19557_() > 200);
        assertEquals(200, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        // With 200 left, the next tick turns the toggle off.
        game.perform("tick");
        assertFalse(aura.isToggled());
    }
}
