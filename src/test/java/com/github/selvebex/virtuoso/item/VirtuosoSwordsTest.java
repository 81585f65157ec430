/*
 * Tests the three Ending-line swords against a target whose starting value is raised to 1000
 * before each test. The sealed sword deals 11 and applies SWAP only once the holder knows Ending.
 * The unsealed sword deals 13 and adds SLOW_SOUL. The Atropos sword deals 376, applies a 444-tick
 * SWAP and ANTI_HEAL, and breaks on use unless the holder knows Atropos.
 */
package com.github.selvebex.virtuoso.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VirtuosoSwordsTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @BeforeEach
    void aTougherTarget() {
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
    }

    @AfterEach
    void noOwner() {
        // atroposOwner is static, so it is cleared after each test to keep later tests from
        // starting with an owner set.
        VirtuosoUtils.atroposOwner = null;
    }

    @Test
    void theSealedSwordHitsOnItsTierAndSwapsOnlyForAnEndingHolder() {
        game.perform("wield virtuoso:ending_sealed_sword");
        game.perform("attack");
        assertEquals(1000 - 11, game.other.m_21223_(), 1e-3);
        // Without Ending, the 11-point hit applies no SWAP.
        assertFalse(game.other.m_21023_(VirtuosoMobEffects.SWAP.get()));
        SkillAPI.getSkillsFrom(game.player).learnSkill(VUniqueSkills.ENDING.get());
        // Zeroes f_19802_ so the second attack is measured the same way as the first.
        game.other.f_19802_ = 0;
        game.perform("attack");
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.SWAP.get()));
    }

    @Test
    void theUnsealedSwordAlsoSlowsTheSoul() {
        SkillAPI.getSkillsFrom(game.player).learnSkill(VUniqueSkills.ENDING.get());
        game.perform("wield virtuoso:ending_unsealed_sword");
        game.perform("attack");
        // Holding Ending before wielding, the unsealed sword takes 13 and applies both SWAP and
        // SLOW_SOUL.
        assertEquals(1000 - 13, game.other.m_21223_(), 1e-3);
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.SWAP.get()));
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.SLOW_SOUL.get()));
    }

    @Test
    void atroposHitsSwapAndStopHealingButItBreaksInHandsWithoutEndingOrAtropos() {
        game.perform("wield virtuoso:atropos_sword");
        game.perform("attack");
        assertEquals(1000 - 376, game.other.m_21223_(), 1e-3);
        // The SWAP instance's m_19557_ reads 444.
        assertEquals(444, game.other.m_21124_(VirtuosoMobEffects.SWAP.get()).m_19557_());
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.ANTI_HEAL.get()));
        // Using the sword without Ending or Atropos empties the held stack.
        game.perform("use");
        assertTrue(game.player.m_21205_().m_41619_());

        SkillAPI.getSkillsFrom(game.player).learnSkill(VUltimateSkills.ATROPOS.get());
        // A fresh sword is wielded after learning Atropos, so the use below acts on an intact
        // stack.
        game.perform("wield virtuoso:atropos_sword");
        game.perform("use");
        assertFalse(game.player.m_21205_().m_41619_());
    }
}
