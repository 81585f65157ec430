/*
 * Tests the mystic and spiral resistance and nullification skills. The taken helper builds a fresh
 * game for each call and learns one skill. It then records the loss from a 4-point mystic flame
 * hit and a 4-point spin hit by the other player. Each assertion therefore compares a halved,
 * zeroed or untouched value against the input of 4. A separate test checks how toggling spiral
 * nullification changes the result of applying the spin effect.
 */
package com.github.selvebex.virtuoso.ability.skill.resist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.ability.SkillHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class ResistanceSkillsTest {
    /** The damage the player takes from a 4-point mystic and a 4-point spiral hit, with the skill learned. */
    static float[] taken(String skill) {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:" + skill);
        float[] taken = new float[2];
        // Index 0 holds the mystic source and index 1 the spiral source, matching the order the
        // assertions read them in.
        DamageSource[] sources = {VirtuosoDamageSources.mysticFlame(game.other), VirtuosoDamageSources.spin(game.other)};
        for (int i = 0; i < 2; i++) {
            // f_19802_ is zeroed before each hit so that both hits are measured under the same
            // conditions.
            game.player.f_19802_ = 0;
            float health = game.player.m_21223_();
            game.player.m_6469_(sources[i], 4);
            taken[i] = health - game.player.m_21223_();
        }
        return taken;
    }

    @Test
    void mysticResistanceHalvesAndNullificationStopsMysticDamageOnly() {
        // Each call to taken starts a new game, so these two values come from separate runs.
        assertEquals(2, taken("mystic_resistance")[0]);
        // Resistance to one kind leaves the other kind at its full 4 points.
        assertEquals(4, taken("mystic_resistance")[1]);
        assertEquals(0, taken("mystic_nullification")[0]);
    }

    @Test
    void spiralResistanceHalvesAndNullificationStopsSpiralDamageOnly() {
        assertEquals(2, taken("spiral_resistance")[1]);
        assertEquals(4, taken("spiral_resistance")[0]);
        // Nullification brings the matching 4-point hit to 0.
        assertEquals(0, taken("spiral_nullification")[1]);
    }

    @Test
    void spiralNullificationKeepsSpinOffWhileToggledOn() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:spiral_nullification");
        // Learned but not toggled, the call returns false; toggling alone flips it to true.
        assertFalse(SkillHelper.checkThenAddEffectSource(game.player, game.other, VirtuosoMobEffects.SPIN.get(), 40, 1));
        game.perform("toggle virtuoso:spiral_nullification");
        assertTrue(SkillHelper.checkThenAddEffectSource(game.player, game.other, VirtuosoMobEffects.SPIN.get(), 40, 1));
    }
}
