/*
 * Checks Robotnic's deconstruct request through the text-driven Example game. Each test starts
 * with a player who holds Robotnic and Concentrator and has a large magicule pool, and Robotnic
 * has already been pressed. The test then chooses Concentrator and checks the learned skills,
 * Robotnic's storedMP, its cool-down and the printed output. One test covers a successful
 * deconstruction and one covers the refusal of a temporary skill.
 */
package com.github.selvebex.virtuoso.network.play2server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RequestDeconstructPacketTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Example prints its messages to the stream it is given, so out collects them for the
     * fail-message check in the refusal test.
     */
    private final Example game = new Example(new PrintStream(out));
    private ManasSkillInstance robotnic;

    @BeforeEach
    void learn() {
        game.perform("learn virtuoso:robotnic");
        game.perform("learn virtuoso:concentrator");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        robotnic = SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROBOTNIC.get()).orElseThrow();
        // Pressing Robotnic here comes before each test's choose command, so every test picks from
        // what this press started.
        game.perform("press virtuoso:robotnic");
    }

    @Test
    void robotnicDeconstructsTheChosenSkillIntoStoredMagicule() {
        game.perform("choose virtuoso:concentrator");
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.CONCENTRATOR.get()).isEmpty());
        // Deconstructing Concentrator adds 5000 to Robotnic's storedMP, half of the 10000 that
        // Turing and Da Vinci store for the same skill in their tests.
        assertEquals(5000, robotnic.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        assertEquals(30, robotnic.getCoolDown());
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void aTemporarySkillIsRefused() {
        // A remove time of 100 makes Concentrator temporary, so the choice is refused and the
        // skill stays learned.
        SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.CONCENTRATOR.get()).orElseThrow().setRemoveTime(100);
        game.perform("choose virtuoso:concentrator");
        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
        // The success test leaves a cool-down of 30; a refused deconstruction leaves it at 0, so
        // no cool-down is charged.
        assertEquals(0, robotnic.getCoolDown());
        assertTrue(out.toString().contains("message: virtuoso.skill.robotnic.deconstruct_fail"));
    }
}
