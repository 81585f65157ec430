/*
 * Tests spiral manipulation. Toggled, it doubles spin damage and leaves a plain player attack
 * unchanged. Once spiral domination is also toggled, a spiral hit takes domination's fourfold
 * multiplier instead of being doubled again. A light spirit level is the one requirement checked
 * for obtaining it.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class SpiralManipulationSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    /**
     * Zeroes f_19802_ on the target first, then returns the health lost from a 2-point hit from
     * the given source.
     */
    float hit(DamageSource source) {
        game.other.f_19802_ = 0;
        float health = game.other.m_21223_();
        game.other.m_6469_(source, 2);
        return health - game.other.m_21223_();
    }

    @Test
    void toggledItDoublesSpiralHitsOnlyAndLeavesThemToAToggledDomination() {
        game.perform("learn virtuoso:spiral_manipulation");
        game.perform("toggle virtuoso:spiral_manipulation");
        assertEquals(4, hit(VirtuosoDamageSources.spin(game.player)));
        // A plain 2-point player attack stays at 2, so only spiral sources are doubled.
        assertEquals(2, hit(DamageSource.m_19344_(game.player)));
        game.perform("learn virtuoso:spiral_domination");
        game.perform("toggle virtuoso:spiral_domination");
        // A tusk hit counts as spiral. A loss of 8 is four times the input, not eight times, so
        // the two multipliers do not stack.
        assertEquals(8, hit(VirtuosoDamageSources.tusk(game.player)));
    }

    @Test
    void obtainedOnlyWithALightSpirit() {
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.SPIRAL_MANIPULATION.get()));
        TensuraSkillCapability.getFrom(game.player).ifPresent(cap -> cap.setSpiritLevel(game.player, MagicElemental.LIGHT.getId(), 1));
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.SPIRAL_MANIPULATION.get()));
    }
}
