/*
 * Tests atropos, whose owner is held in the static VirtuosoUtils.atroposOwner. The learn method
 * clears that owner, learns the skill for the player and sets a million base magicule before each
 * test. noOwner clears the owner afterwards, so each test starts with the player as the owner. The
 * tests cover the pull press, the cut and see modes reached by stepping the mode, obtainment under
 * the true-ultimate game rule, and a press without enough magicule.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AtroposSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @BeforeEach
    void learn() {
        // Cleared before learning so that the player becomes owner even if an earlier run left a
        // value behind.
        VirtuosoUtils.atroposOwner = null;
        game.perform("learn virtuoso:atropos");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000000, game.player));
    }

    @AfterEach
    void noOwner() {
        VirtuosoUtils.atroposOwner = null;
    }

    @Test
    void pullHurtsAndDrawsTheTargetIn() {
        // 1000 maximum health keeps the other alive; a press from full health leaves 556, a loss
        // of 444.
        game.other.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
        game.perform("press virtuoso:atropos");
        assertEquals(556, game.other.m_21223_(), 1e-3);
        // A negative z velocity after the press shows that the target is being moved toward lower
        // z.
        assertTrue(game.other.m_20184_().f_82481_ < 0);
        // The pull sets a 44 cooldown.
        assertEquals(44, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ATROPOS.get()).orElseThrow().getCoolDown());
    }

    @Test
    void cutFillsTheEmptyHandWithTheBladeAndSeeSendsTheTargetToTheEnd() {
        // One mode step selects cut; with the main hand empty, the press puts the atropos sword
        // there with severance at level 10.
        game.perform("mode virtuoso:atropos");
        game.perform("press virtuoso:atropos");
        assertTrue(game.player.m_21205_().m_150930_(VirtuosoWeapons.ATROPOS_SWORD.get()));
        assertEquals(10, game.player.m_21205_().getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()));

        // The cooldown is reset so the next press is allowed, and one more mode step reaches see,
        // which moves the other to the End dimension.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ATROPOS.get()).orElseThrow().setCoolDown(0);
        game.perform("mode virtuoso:atropos");
        game.perform("press virtuoso:atropos");
        assertEquals(Level.f_46430_, game.other.m_9236_().m_46472_());
    }

    @Test
    void onlyTheOwnerObtainsAndUsesItUnderTrueUltimate() {
        // The learn method already made the player the owner.
        assertEquals(game.player.m_20148_(), VirtuosoUtils.atroposOwner);
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.ENDING.get());
        SkillAPI.getSkillsFrom(game.other).getSkill(VUniqueSkills.ENDING.get()).orElseThrow().setMastery(100000);
        assertFalse(TensuraSkillCapability.obtainSkill(game.other, VUltimateSkills.ATROPOS.get()));
        // Turning the true-ultimate rule off is the only change, and it lets the other obtain
        // atropos despite the player's ownership.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.TRUE_ULTIMATE).m_46246_(false, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.other, VUltimateSkills.ATROPOS.get()));
    }

    @Test
    void pressShortOfMagiculeDoesNothing() {
        // Current magicule is lowered to 4000 while the base stays at a million; the other keeps
        // its 20 health and no cooldown starts.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setMagicule(4000));
        game.perform("press virtuoso:atropos");
        assertEquals(20, game.other.m_21223_(), 1e-3);
        assertEquals(0, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ATROPOS.get()).orElseThrow().getCoolDown());
    }
}
