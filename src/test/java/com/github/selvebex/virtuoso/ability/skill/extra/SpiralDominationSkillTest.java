/*
 * Tests spiral domination. While toggled, it multiplies spin damage by four and earns one mastery
 * point for such a hit. It can be obtained only when spiral manipulation is at its maximum mastery
 * and EP is above 400000. Obtainment is attempted three times, so that each requirement is shown
 * to block it on its own before both are met.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SpiralDominationSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    @Test
    void toggledItQuadruplesSpiralHitsAndGainsMasteryOnEachHit() {
        game.perform("learn virtuoso:spiral_domination");
        game.perform("toggle virtuoso:spiral_domination");
        float health = game.other.m_21223_();
        // A 2-point spin hit on the other player must cost it 8 health, four times the input.
        game.other.m_6469_(VirtuosoDamageSources.spin(game.player), 2);
        assertEquals(health - 8, game.other.m_21223_());
        // A single spiral hit leaves the instance at exactly 1 mastery.
        assertEquals(1, SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.SPIRAL_DOMINATION.get()).orElseThrow().getMastery());
    }

    @Test
    void obtainedOnlyWithSpiralManipulationMasteredAndAboveFourHundredThousandEP() {
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 400001));
        // EP above the bound is not enough while spiral manipulation has not been learned.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.SPIRAL_DOMINATION.get()));
        SkillAPI.getSkillsFrom(game.player).learnSkill(VExtraSkills.SPIRAL_MANIPULATION.get());
        ManasSkillInstance manipulation = SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.SPIRAL_MANIPULATION.get()).orElseThrow();
        // Mastery is set to the skill's own maximum rather than to a fixed number, so the test
        // keeps working if that limit changes.
        manipulation.setMastery(manipulation.getSkill().getMaxMastery());
        // With manipulation mastered, exactly 400000 EP is still refused, which shows the EP bound
        // is strict.
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 400000));
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.SPIRAL_DOMINATION.get()));
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 400001));
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.SPIRAL_DOMINATION.get()));
    }
}
