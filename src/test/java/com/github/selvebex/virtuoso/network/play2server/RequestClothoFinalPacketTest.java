/*
 * Tests the copy request that Clotho, Root and Raziel send after a skill is chosen from their
 * menu. Before each test the Clotho slot is freed and the player is rooted and acknowledged. The
 * learn helper learns a skill by id and sets a 100000 magicule base. retrieveThrough also plants
 * Concentrator in the skill's readSkills tag. Each copy sets a 600 cooldown, and a Clotho already
 * cooling down copies nothing.
 */
package com.github.selvebex.virtuoso.network.play2server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Clotho's copy, and Root's and Raziel's retrieval, which ask for a copy the same way. */
class RequestClothoFinalPacketTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @BeforeEach
    void rootThePlayer() {
        VirtuosoUtils.clothoOwner = null;
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setRooted(true);
            cap.setAcknowledged(true);
        });
    }

    @Test
    void clothoCopiesTheChosenSkill() {
        ManasSkillInstance clotho = learn("virtuoso:clotho");
        // Mode 2 is the copy mode, set before the press opens the menu.
        clotho.setMode(2);
        game.perform("press virtuoso:clotho");
        game.perform("choose virtuoso:concentrator");
        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
        assertEquals(600, clotho.getCoolDown());
    }

    /** The copy menu opens with no recorded targets, as after a restart. */
    @Test
    void clothoCopiesWithNoTargetsRecordedYet() {
        ManasSkillInstance clotho = learn("virtuoso:clotho");
        // nestedClotho is cleared after learning, so the press below runs with no recorded
        // targets.
        VirtuosoUtils.nestedClotho.clear();
        clotho.setMode(2);
        game.perform("press virtuoso:clotho");
        game.perform("choose virtuoso:concentrator");
        // retrieveHash(player, player) must hold after the copy.
        assertTrue(VirtuosoUtils.retrieveHash(game.player, game.player));
    }

    @Test
    void rootRetrievesAReadSkill() {
        // Root gets the same 600 cooldown as a Clotho copy.
        assertEquals(600, retrieveThrough("virtuoso:root").getCoolDown());
        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
    }

    @Test
    void razielRetrievesAReadSkill() {
        assertEquals(600, retrieveThrough("virtuoso:raziel").getCoolDown());
        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
    }

    @Test
    void noCopyWhileClothoCoolsDown() {
        ManasSkillInstance clotho = learn("virtuoso:clotho");
        clotho.setMode(2);
        game.perform("press virtuoso:clotho");
        // The cooldown is set between the press and the choice, so the menu is open but the chosen
        // copy must be refused.
        clotho.setCoolDown(100);
        game.perform("choose virtuoso:concentrator");
        assertFalse(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
    }

    private ManasSkillInstance learn(String id) {
        game.perform("learn " + id);
        // The magicule base is set after learning, so the press has a 100000 pool to draw from.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id));
        return SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow();
    }

    private ManasSkillInstance retrieveThrough(String id) {
        ManasSkillInstance instance = learn(id);
        CompoundTag read = new CompoundTag();
        // Builds readSkills the same way Raziel records a learned skill: the skill id mapped to
        // true.
        read.m_128379_("virtuoso:concentrator", true);
        instance.getOrCreateTag().m_128365_("readSkills", read);
        // Mode 2 is set after the tag is written and before the press, matching the order Clotho
        // uses.
        instance.setMode(2);
        game.perform("press " + id);
        game.perform("choose virtuoso:concentrator");
        return instance;
    }
}
