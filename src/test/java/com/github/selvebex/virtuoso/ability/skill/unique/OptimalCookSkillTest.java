/*
 * Tests the optimal cook skill. A tag counter named OptimalFate decides whether a press activates
 * a hit effect or only adds to the counter. An activated hit lowers the value m_21233_ reads on
 * the target once, and a sneaking press restores it. Toggling adds full crit chance and removing
 * the toggle takes it away. Output goes to an in-memory buffer that no test reads.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class OptimalCookSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance cook() {
        game.perform("learn virtuoso:optimal_cook");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.OPTIMAL_COOK.get()).orElseThrow();
    }

    @Test
    void anActivatedOptimalFateHitCutsMaxHealthOnceAndACrouchingPressCooksItBack() {
        ManasSkillInstance cook = cook();
        // Seeding OptimalFate with 100 makes the first press activate instead of training; the
        // test below shows that a press from zero only reaches 57.
        cook.getOrCreateTag().m_128405_("OptimalFate", 100);
        game.perform("press virtuoso:optimal_cook");
        float max = game.other.m_21233_();
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        assertEquals(max - 4, game.other.m_21233_());
        // The hit clears the activation flag, so the cut applies once and the hit adds 2 mastery.
        assertFalse(cook.getOrCreateTag().m_128471_("OptimalFateActivated"));
        assertEquals(2, cook.getMastery());
        // f_19802_ is reset to 0 before the second hit of 5. The unchanged max - 4 afterwards then
        // comes from the cleared flag and not from the hit being skipped.
        game.other.f_19802_ = 0;
        game.other.m_6469_(DamageSource.m_19344_(game.player), 5);
        assertEquals(max - 4, game.other.m_21233_());

        // The restoring press differs from the first press only by m_20260_(true).
        game.player.m_20260_(true);
        game.perform("press virtuoso:optimal_cook");
        assertEquals(max, game.other.m_21233_());
    }

    @Test
    void pressesBeforeOneHundredLearningPointsOnlyTrainTheMode() {
        ManasSkillInstance cook = cook();
        game.perform("press virtuoso:optimal_cook");
        // 1, with Optimal Cook's 28 bonus points on the mastery bonus it includes and on itself.
        assertEquals(57, cook.getOrCreateTag().m_128451_("OptimalFate"));
        // A training press still sets a cooldown of 10 and costs 100 magicule, from 1000 down to
        // 900.
        assertEquals(10, cook.getCoolDown());
        assertEquals(900, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void toggledItGivesFullCritChance() {
        cook();
        game.perform("toggle virtuoso:optimal_cook");
        // The value is 100 while the toggle is on and back to 0 after it is toggled off, so the
        // toggle supplies the whole crit chance.
        assertEquals(100, game.player.m_21133_(ManasCoreAttributes.CRIT_CHANCE.get()), 1e-9);
        game.perform("toggle virtuoso:optimal_cook");
        assertEquals(0, game.player.m_21133_(ManasCoreAttributes.CRIT_CHANCE.get()), 1e-9);
    }
}
