/*
 * Checks the design request, which builds a chosen skill out of a skill's storedMP, for both Da
 * Vinci and Janus. The setup gives the player Da Vinci and Robotnic, a million base magicule,
 * 50000 storedMP and mode 4 on Da Vinci, and calls m_20260_(true). Each test then presses a skill,
 * chooses Lemegeton and checks whether the skill was learned, which store paid and the cool-down.
 * The Janus tests go through the static VirtuosoUtils.janusOwner, so they clear it first.
 */
package com.github.selvebex.virtuoso.network.play2server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RequestDesignPacketTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Example game = new Example(new PrintStream(out));
    private ManasSkillInstance davinci;

    /** Robotnic is a required skill, so the analysis skills (Lemegeton among them) are offered. */
    @BeforeEach
    void learn() {
        game.perform("learn virtuoso:davinci");
        game.perform("learn virtuoso:robotnic");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000000, game.player));
        davinci = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAVINCI.get()).orElseThrow();
        // Only Da Vinci's store is filled here; the Janus tests fill Janus's own store or leave it
        // empty.
        davinci.getOrCreateTag().m_128347_("storedMP", 50000);
        davinci.setMode(4);
        game.player.m_20260_(true);
    }

    @Test
    void daVinciDesignsTheChosenSkillOutOfStoredMagicule() {
        game.perform("press virtuoso:davinci");
        game.perform("choose virtuoso:lemegeton");
        // The designed skill is learned as a lasting skill, not a temporary one.
        assertFalse(SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LEMEGETON.get()).orElseThrow().isTemporarySkill());
        // 50000 stored minus the 20000 left means designing Lemegeton costs 30000.
        assertEquals(20000, davinci.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        // A successful design leaves a cool-down of 1200 on Da Vinci.
        assertEquals(1200, davinci.getCoolDown());
    }

    /** With Da Vinci held too, Janus's screen makes Janus the root: it pays out of its own store. */
    @Test
    void janusConstructsTheChosenSkillThroughTheDesign() {
        // janusOwner is static, so it outlives each test's Example; clearing it before Janus is
        // learned keeps the result independent of which test ran earlier.
        VirtuosoUtils.janusOwner = null;
        game.perform("learn virtuoso:janus");
        ManasSkillInstance janus = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.JANUS.get()).orElseThrow();
        janus.setMode(4);
        janus.getOrCreateTag().m_128347_("storedMP", 50000);
        game.perform("press virtuoso:janus");
        game.perform("choose virtuoso:lemegeton");
        assertTrue(SkillUtils.hasSkill(game.player, VUniqueSkills.LEMEGETON.get()));
        assertEquals(20000, janus.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        // Janus drops from 50000 to 20000, the same 30000 cost Da Vinci pays, while Da Vinci's
        // 50000 is left as it was.
        assertEquals(50000, davinci.getOrCreateTag().m_128459_("storedMP"), 1e-9);
    }

    /** Alone, Janus is the root and pays out of its own store, which it never fills. */
    @Test
    void janusAloneHasNoStoredMagiculeToConstructWith() {
        VirtuosoUtils.janusOwner = null;
        game.perform("learn virtuoso:janus");
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VUltimateSkills.DAVINCI.get());
        ManasSkillInstance janus = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.JANUS.get()).orElseThrow();
        janus.setMode(4);
        game.perform("press virtuoso:janus");
        game.perform("choose virtuoso:lemegeton");
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.LEMEGETON.get()));
        // The cool-down of 1200 is set even though the design fails, unlike Robotnic's refused
        // deconstruction, which leaves 0.
        assertEquals(1200, janus.getCoolDown());
        // The failure prints Da Vinci's fail_skill message even though Janus ran the design.
        assertTrue(out.toString().contains("message: virtuoso.skill.davinci.fail_skill"));
    }

    @Test
    void aSkillCostingMoreThanTheStoredMagiculeIsRefused() {
        // 10000 is below Lemegeton's cost of 30000, so the design is refused and the store stays
        // at 10000.
        davinci.getOrCreateTag().m_128347_("storedMP", 10000);
        game.perform("press virtuoso:davinci");
        game.perform("choose virtuoso:lemegeton");
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.LEMEGETON.get()));
        assertEquals(10000, davinci.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        assertTrue(out.toString().contains("message: virtuoso.skill.davinci.fail_skill"));
    }
}
