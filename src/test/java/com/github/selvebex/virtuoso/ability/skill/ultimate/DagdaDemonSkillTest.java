/*
 * Checks the Force state of the Dagda demon skill, which setup turns on with a press after setting
 * 200000 base magicule. Force is a boolean "Force" tag on the skill instance. The tests show it
 * draining magicule each tick and changing damage in both directions. It ends, returning the
 * player to x 0, when the player is pushed too far or when the next mode is pressed.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DagdaDemonSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    /**
     * Cached in setup after the press, so tests can read its tag directly.
     */
    private ManasSkillInstance demon;

    @BeforeEach
    void force() {
        game.perform("learn virtuoso:dagdar");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(200000, game.player));
        game.perform("press virtuoso:dagdar");
        demon = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAGDA_DEMON.get()).orElseThrow();
    }

    @Test
    void forceDrainsEachTickAndSnapsBackBeyondItsRange() {
        assertTrue(demon.getOrCreateTag().m_128471_("Force"));
        game.perform("tick");
        // One tick drains 80000, from 200000 to 120000.
        assertEquals(120000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        game.player.m_6034_(80, 0, 0);
        game.perform("tick");
        // With the player placed at (80, 0, 0), one tick ends Force and puts the player back at x
        // 0.
        assertFalse(demon.getOrCreateTag().m_128471_("Force"));
        assertEquals(0, game.player.m_20185_(), 1e-9);
    }

    @Test
    void forceHitsStraightThroughAndReflectsBlows() {
        game.other.m_6469_(DamageSource.m_19344_(game.player), 5);
        // A 5-point hit from the player leaves the target at 14.
        assertEquals(14, game.other.m_21223_(), 1e-6);

        game.other.f_19802_ = 0;
        game.player.m_6469_(DamageSource.m_19344_(game.other), 3);
        // The player takes the full 3, from 20 to 17, while the attacker drops below its previous
        // 14, which is the reflected part.
        assertEquals(17, game.player.m_21223_(), 1e-6);
        assertTrue(game.other.m_21223_() < 14);
    }

    @Test
    void popEndsForceAtTheAnchor() {
        game.player.m_6034_(20, 0, 0);
        game.perform("mode virtuoso:dagdar");
        // Pressing in the next mode ends Force from x 20 and returns the player to x 0.
        game.perform("press virtuoso:dagdar");
        assertFalse(demon.getOrCreateTag().m_128471_("Force"));
        assertEquals(0, game.player.m_20185_(), 1e-9);
    }
}
