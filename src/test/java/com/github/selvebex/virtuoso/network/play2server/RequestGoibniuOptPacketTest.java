/*
 * Tests the server side of RequestGoibniuOptPacket, which replaces a held Concentrator with the
 * optimized Pressurizer. Each test presses one of the listed skills in its list mode to open a
 * choice, then answers with choose, which per the class comment sends this packet. One test sends
 * packets directly, to show that only what the open menu offered, for the entity it was opened on,
 * is granted. optimizeThrough runs one recipe for the four other skills, and assertOptimized
 * checks the swap.
 */
package com.github.selvebex.virtuoso.network.play2server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/**
 * Goibniu's optimize, and Horme's, Handler's, Thinker's and Suibhne's, whose lists come from
 * HormeUtils as Goibniu's does and whose screens send Goibniu's packet.
 */
class RequestGoibniuOptPacketTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Mode 4 is set here for every Goibniu test; the instance is returned so a test can change its
     * cooldown after the press.
     */
    private ManasSkillInstance learnGoibniu() {
        game.perform("learn virtuoso:goibniu");
        ManasSkillInstance goibniu = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.GOIBNIU.get()).orElseThrow();
        goibniu.setMode(4);
        return goibniu;
    }

    @Test
    void goibniuOptimizesItsUserForNoMagicule() {
        learnGoibniu();
        // With the second entity moved to 0, 0, 100, the optimize lands on the player. In the next
        // test it stays in place and is the one optimized, which that test's name ties to where
        // the player looks.
        game.other.m_6034_(0, 0, 100);
        game.perform("learn virtuoso:concentrator");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        game.perform("press virtuoso:goibniu");
        game.perform("choose virtuoso:pressurizer");
        assertOptimized(game.player);
        // Base magicule stays at 100000, so this optimize costs the user no magicule.
        assertEquals(100000, TensuraPlayerCapability.getBaseMagicule(game.player));
    }

    @Test
    void goibniuOptimizesTheTargetLookedAt() {
        learnGoibniu();
        SkillAPI.getSkillsFrom(game.other).learnSkill(VExtraSkills.CONCENTRATOR.get());
        game.perform("press virtuoso:goibniu");
        game.perform("choose virtuoso:pressurizer");
        assertOptimized(game.other);
    }

    @Test
    void hormeOptimizes() {
        // Horme and Handler open their list in mode 2, Thinker and Suibhne in mode 1.
        optimizeThrough("virtuoso:horme", 2);
    }

    @Test
    void handlerOptimizes() {
        optimizeThrough("virtuoso:handler", 2);
    }

    @Test
    void thinkerOptimizes() {
        optimizeThrough("virtuoso:thinker", 1);
    }

    @Test
    void suibhneOptimizes() {
        optimizeThrough("virtuoso:suibhne", 1);
    }

    /** The root is the skill whose screen was used, not the first of them held. */
    @Test
    void thinkersOptimizeCreditsThinkerWhileHandlerIsHeld() {
        // Handler is learned before Thinker, so a rule crediting the first matching skill held
        // would pick Handler; its mastery must stay at 0.
        game.perform("learn virtuoso:handler");
        optimizeThrough("virtuoso:thinker", 1);
        assertEquals(0, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.HANDLER.get()).orElseThrow().getMastery());
        // 5, and Thinker's 9 bonus points.
        assertEquals(5 + 9, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.THINKER.get()).orElseThrow().getMastery());
    }

    @Test
    void nothingWhileGoibniuCoolsDown() {
        ManasSkillInstance goibniu = learnGoibniu();
        game.other.m_6034_(0, 0, 100);
        game.perform("learn virtuoso:concentrator");
        game.perform("press virtuoso:goibniu");
        // The cooldown is set after the press has opened the list and before the choice, so the
        // refusal comes when the packet is handled, not from the press.
        goibniu.setCoolDown(100);
        game.perform("choose virtuoso:pressurizer");
        assertFalse(SkillUtils.hasSkill(game.player, OptimalSkills.PRESSURIZER.get()));
    }

    /** A request for a skill the menu did not offer, or for an entity it was not opened on, is refused. */
    @Test
    void onlyWhatTheOpenMenuOfferedIsCreated() {
        learnGoibniu();
        game.other.m_6034_(0, 0, 100);
        SkillAPI.getSkillsFrom(game.other).learnSkill(VExtraSkills.CONCENTRATOR.get());
        game.perform("press virtuoso:goibniu");
        // Both requests follow a real press that opened the list on the player. The first asks for
        // ARAWN, which the list did not offer. The second asks for Pressurizer for the second
        // entity, which holds Concentrator but was not the menu's target. Neither may be granted.
        VirtuosoNetwork.sendToServer(new RequestGoibniuOptPacket(VUltimateSkills.ARAWN.getId(), game.player.m_20148_()));
        VirtuosoNetwork.sendToServer(new RequestGoibniuOptPacket(OptimalSkills.PRESSURIZER.getId(), game.other.m_20148_()));
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.ARAWN.get()));
        assertFalse(SkillUtils.hasSkill(game.other, OptimalSkills.PRESSURIZER.get()));
    }

    /** Handler's and Thinker's lists want the base mastered; the others only want it held. */
    private void optimizeThrough(String id, int mode) {
        game.perform("learn " + id);
        game.perform("learn virtuoso:concentrator");
        // Mastery 100000 meets the stricter requirement of Handler and Thinker, so one recipe
        // serves all four skills; base magicule is set before the press.
        SkillAPI.getSkillsFrom(game.player).getSkill(VExtraSkills.CONCENTRATOR.get()).orElseThrow().setMastery(100000);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        // The skill is found in the registry by its id string, so the helper needs no separate
        // registry reference for each of the four.
        SkillAPI.getSkillsFrom(game.player).getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).orElseThrow().setMode(mode);
        game.perform("press " + id);
        game.perform("choose virtuoso:pressurizer");
        assertOptimized(game.player);
    }

    private static void assertOptimized(LivingEntity entity) {
        // Checking both that the new skill is present and that the old one is gone shows a swap
        // rather than a plain grant.
        assertTrue(SkillUtils.hasSkill(entity, OptimalSkills.PRESSURIZER.get()));
        assertFalse(SkillUtils.hasSkill(entity, VExtraSkills.CONCENTRATOR.get()));
    }
}
