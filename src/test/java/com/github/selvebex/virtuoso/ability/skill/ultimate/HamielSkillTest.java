/*
 * Tests Hamiel, the upgrade of Haniel, as a toggled and slotted skill and through obtaining it
 * under the HIGH_ULTIMATES rule. Only one player may own it. The static VirtuosoUtils.hamielOwner
 * holds the owner's UUID, so it is cleared both before and after each test to keep one test's
 * owner out of the next.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HamielSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @BeforeEach
    @AfterEach
    void noOwner() {
        VirtuosoUtils.hamielOwner = null;
    }

    /**
     * Gives a player the conditions for obtaining Hamiel: Haniel learned and mastered, and the
     * true-hero flag set on its capability.
     */
    private void masteredHanielTrueHero(ServerPlayer player) {
        SkillAPI.getSkillsFrom(player).learnSkill(VUltimateSkills.HANIEL.get());
        SkillAPI.getSkillsFrom(player).getSkill(VUltimateSkills.HANIEL.get()).orElseThrow().setMastery(100000);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setTrueHero(true));
    }

    @Test
    void toggledItKeepsItsSensesUpAndSlottedItTakesLess() {
        game.perform("learn virtuoso:hamiel");
        game.perform("toggle virtuoso:hamiel");
        game.perform("tick");
        // After a tick while toggled, PRESENCE_SENSE reports 5 through m_19564_.
        assertEquals(5, game.player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()).m_19564_());
        // Putting HAMIEL in slot 0 turns on the damage cut.
        TensuraSkillCapability.setSkillInSlot(game.player, OptimalSkills.HAMIEL.get(), 0);
        game.player.m_6469_(DamageSource.f_19318_, 10);
        // A 10-point hit takes only 4, leaving 16.
        assertEquals(16, game.player.m_21223_(), 1e-4);
    }

    @Test
    void aTrueHeroWithHanielMasteredObtainsItOnceUnderTrueUltimate() {
        masteredHanielTrueHero(game.player);
        game.server.m_129900_().m_46170_(VirtuosoGamerules.HIGH_ULTIMATES).m_46246_(false, game.server);
        // With HIGH_ULTIMATES off, the attempt fails despite the mastered Haniel and true-hero
        // flag.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, OptimalSkills.HAMIEL.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.HIGH_ULTIMATES).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, OptimalSkills.HAMIEL.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.HANIEL.get()));
        // Obtaining records the player's UUID as the owner.
        assertEquals(game.player.m_20148_(), VirtuosoUtils.hamielOwner);

        masteredHanielTrueHero(game.other);
        // The other entity meets the same conditions but fails, because the owner is already set.
        assertFalse(TensuraSkillCapability.obtainSkill(game.other, OptimalSkills.HAMIEL.get()));
    }
}
