/*
 * Exercises the Lugh ultimate through Example, covering its held cessation mode and the rule that
 * ties use and obtainment to one stored owner while the True Ultimate gamerule is on. The owner
 * lives in the static VirtuosoUtils.lughOwner, which all tests share. For that reason noOwner
 * clears it after each test, so one test's owner cannot leak into the next.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LughSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @AfterEach
    void noOwner() {
        // This runs even when an assertion fails, so the static is reset whatever the outcome of
        // the test.
        VirtuosoUtils.lughOwner = null;
    }

    @Test
    void heldCessationSlowsAndStrikesAWeakerEntity() {
        game.perform("learn virtuoso:lugh");
        // 1000000 base magicule funds both the press and the hold in the cessation mode.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000000, game.player));
        game.perform("mode virtuoso:lugh");
        game.perform("press virtuoso:lugh");
        game.perform("hold virtuoso:lugh 1");
        // Slowness read back as 6 and a dead target are both checked after a single hold step.
        assertEquals(6, game.other.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(game.other.m_6084_());
    }

    @Test
    void onlyTheFirstOwnerMayObtainOrUseItWhileTrueUltimateIsOn() {
        game.perform("learn virtuoso:dagdal");
        game.perform("learn virtuoso:dagdar");
        // Both Dagda halves at 100000 mastery are the skill-side inputs; the later obtain consumes
        // Dagda Hero, as the check after it shows.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAGDA_HERO.get()).orElseThrow().setMastery(100000);
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAGDA_DEMON.get()).orElseThrow().setMastery(100000);
        // With the owner set to the other entity, obtainSkill returns false while the rule is on;
        // turning TRUE_ULTIMATE off lets the same player obtain it.
        VirtuosoUtils.lughOwner = game.other.m_20148_();
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.LUGH.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.TRUE_ULTIMATE).m_46246_(false, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.LUGH.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.DAGDA_HERO.get()));

        // With the rule back on, the press is tested by health: from 5 health it stays at 5 while
        // someone else is owner, and once the player is owner the same press brings health to 20.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.TRUE_ULTIMATE).m_46246_(true, game.server);
        game.player.m_21153_(5);
        game.perform("press virtuoso:lugh");
        assertEquals(5, game.player.m_21223_());
        VirtuosoUtils.lughOwner = game.player.m_20148_();
        game.perform("press virtuoso:lugh");
        assertEquals(20, game.player.m_21223_());
    }
}
