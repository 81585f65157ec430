/*
 * Tests Wayland's toggled mastery gain and its operate mode. Operate moves a skill from the player
 * to the other entity and marks it WaylandGranted in that skill's tag. A later press with the
 * player's shift-key state set moves the skill back.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class WaylandSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void toggledItGainsAMasteryPointEveryTwelveTicks() {
        game.perform("learn virtuoso:wayland");
        game.perform("toggle virtuoso:wayland");
        // At one point every 12 ticks, 24 ticks give 24 / 12 = 2 mastery.
        game.perform("tick 24");
        assertEquals(2, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.WAYLAND.get()).orElseThrow().getMastery());
    }

    @Test
    void operateHandsASkillOverAndTakesItBack() {
        game.perform("learn virtuoso:wayland");
        SkillAPI.getSkillsFrom(game.player).learnSkill(UniqueSkills.GREAT_SAGE.get());
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.WAYLAND.get()).orElseThrow();
        // Mode 3 is operate, and the press hands Great Sage to the other entity.
        instance.setMode(3);
        game.perform("press virtuoso:wayland");
        assertFalse(SkillUtils.hasSkill(game.player, UniqueSkills.GREAT_SAGE.get()));
        assertTrue(SkillAPI.getSkillsFrom(game.other).getSkill(UniqueSkills.GREAT_SAGE.get()).orElseThrow().getOrCreateTag().m_128471_("WaylandGranted"));
        // Handing over costs a cooldown of 1200, so the cooldown is cleared before the second
        // press.
        assertEquals(1200, instance.getCoolDown());

        instance.setCoolDown(0);
        // The shift-key flag makes this press take the skill back instead of handing it over.
        game.player.m_20260_(true);
        game.perform("press virtuoso:wayland");
        assertTrue(SkillUtils.hasSkill(game.player, UniqueSkills.GREAT_SAGE.get()));
        assertFalse(SkillUtils.hasSkill(game.other, UniqueSkills.GREAT_SAGE.get()));
    }
}
