/*
 * Tests the thinker skill through the Example harness, which runs text commands such as learn,
 * press and toggle against a player. One test masters spiral manipulation first and then expects a
 * press of thinker to open a ThinkerOptimizeMenu that offers spiral domination and targets the
 * player. The other checks that toggling adds the ACCELERATION modifier and toggling again removes
 * it.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.ThinkerOptimizeMenu;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class ThinkerSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    @Test
    void pressOpensTheOptimizeMenu() {
        game.perform("learn virtuoso:thinker");
        game.perform("learn virtuoso:spiral_manipulation");
        // Spiral manipulation is mastered before the press. This is the state in which the menu is
        // expected to list spiral domination.
        SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.SPIRAL_MANIPULATION.get()).orElseThrow().setMastery(VExtraSkills.SPIRAL_MANIPULATION.get().getMaxMastery());
        game.perform("press virtuoso:thinker");
        // The cast assumes the press left a ThinkerOptimizeMenu open; any other open menu ends the
        // test with a ClassCastException.
        ThinkerOptimizeMenu menu = (ThinkerOptimizeMenu) Minecraft.m_91087_().openedMenu;
        assertEquals(List.of(VExtraSkills.SPIRAL_DOMINATION.getId()), menu.getSkills());
        assertEquals(game.player.m_20148_(), menu.getTargetUUID());
    }

    @Test
    void toggledItAcceleratesThought() {
        game.perform("learn virtuoso:thinker");
        game.perform("toggle virtuoso:thinker");
        assertEquals(1.0, game.player.m_21051_(Attributes.f_22283_).m_22111_(ThinkerSkill.ACCELERATION).m_22218_(), 1e-9);
        game.perform("toggle virtuoso:thinker");
        // The second toggle must remove the modifier outright, not set it to zero, because the
        // lookup is expected to give null.
        assertNull(game.player.m_21051_(Attributes.f_22283_).m_22111_(ThinkerSkill.ACCELERATION));
    }
}
