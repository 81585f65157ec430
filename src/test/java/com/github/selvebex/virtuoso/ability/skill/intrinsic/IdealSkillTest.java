/*
 * Tests that ideal gains mastery only while toggled, at one point per twelve-tick cycle.
 */
package com.github.selvebex.virtuoso.ability.skill.intrinsic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class IdealSkillTest {
    @Test
    void itGainsMasteryEveryTwelveTicksOnlyWhileToggled() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:ideal");
        ManasSkillInstance ideal = SkillAPI.getSkillsFrom(game.player).getSkill(VIntrinsicSkills.IDEAL.get()).orElseThrow();
        game.perform("tick 12");
        // Twelve ticks while untoggled add nothing.
        assertEquals(0, ideal.getMastery());
        game.perform("toggle virtuoso:ideal");
        game.perform("tick 13");
        // After toggling, 13 ticks give 2: one on the first tick and one twelve ticks later.
        assertEquals(2, ideal.getMastery());
    }
}
