/*
 * Tests utopia while toggled. It gains mastery on a twelve-tick cycle, and the player's direct
 * hits on the other player are critical.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class UtopiaSkillTest {
    @Test
    void toggledItGainsMasteryEveryTwelveTicks() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:utopia");
        game.perform("toggle virtuoso:utopia");
        // 25 ticks give 3 points: one on the first tick, one after 12 ticks and one after 24.
        game.perform("tick 25");
        ManasSkillInstance utopia = SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.UTOPIA.get()).orElseThrow();
        assertEquals(3, utopia.getMastery());
    }

    @Test
    void toggledItsDirectHitsAreCritical() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:utopia");
        game.perform("toggle virtuoso:utopia");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        // The other starts at 20 health, so ending at 14 means the 4-point hit dealt 6, one and a
        // half times the input.
        assertEquals(14, game.other.m_21223_(), 1e-6);
    }
}
