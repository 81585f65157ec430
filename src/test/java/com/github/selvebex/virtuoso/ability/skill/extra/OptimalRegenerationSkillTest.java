/*
 * Toggles Optimal Regeneration on and checks that the OPTIMAL_REGENERATION effect reads m_19564_
 * of 1 both at once and after 300 ticks. Mastery reaches 26 over that time, and a 100-point hit
 * from DamageSource.f_19318_ still leaves m_6084_ true. Toggling off removes the effect.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class OptimalRegenerationSkillTest {
    @Test
    void toggledItKeepsTheOptimalRegenerationEffectOnThatStopsDeathUntilToggledOff() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:optimal_regeneration");
        game.perform("toggle virtuoso:optimal_regeneration");
        assertEquals(1, game.player.m_21124_(VirtuosoMobEffects.OPTIMAL_REGENERATION.get()).m_19564_());
        game.perform("tick 300");
        assertEquals(1, game.player.m_21124_(VirtuosoMobEffects.OPTIMAL_REGENERATION.get()).m_19564_());
        assertEquals(26, SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.OPTIMAL_REGENERATION.get()).orElseThrow().getMastery());
        // A hit of 100 from DamageSource.f_19318_ is dealt while the effect is on, and m_6084_
        // still reads true afterwards.
        game.player.m_6469_(DamageSource.f_19318_, 100);
        assertTrue(game.player.m_6084_());
        // The second toggle turns the skill off, and the effect is gone right away rather than
        // running out.
        game.perform("toggle virtuoso:optimal_regeneration");
        assertNull(game.player.m_21124_(VirtuosoMobEffects.OPTIMAL_REGENERATION.get()));
    }
}
