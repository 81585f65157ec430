/*
 * Checks the Yeshua ultimate skill in an in-memory game driven by text commands passed to
 * Example.perform. The first test learns the skill, funds the player, marks game.other as chaotic
 * and presses the skill once. The second sets up every condition for Saviour to turn into Yeshua,
 * then checks that the ULT_OBTAINMENT rule decides whether that change happens. JUnit builds a new
 * test instance for each test method, so each test gets its own Example.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class YeshuaSkillTest {
    /**
     * Whatever the Example prints goes to a null stream, so results are read back through the
     * capabilities instead.
     */
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void baptismFreesTheTargetFromChaos() {
        game.perform("learn virtuoso:yeshua");
        // The player gets 50000 base magicule before the press, and the later assertion of 0 shows
        // the baptism uses up all 50000.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(50000, game.player));
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setChaos(true));
        game.perform("press virtuoso:yeshua");
        assertFalse(TensuraEPCapability.isChaos(game.other));
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player));
    }

    @Test
    void aHeroEggHighUpWithMasteredSaviourObtainsItUnlessTheRuleIsOff() {
        game.perform("learn virtuoso:saviour");
        // Saviour's stored instance gets mastery 100000, and orElseThrow fails the test at once if
        // learning did not add it.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.SAVIOUR.get()).orElseThrow().setMastery(100000);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setHeroEgg(true));
        // m_6034_ is given 0, 201, 0, which the test's name treats as being high up.
        game.player.m_6034_(0, 201, 0);
        // ULT_OBTAINMENT is set to false first, while every other condition holds.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        // With the rule off, obtainSkill must report failure.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.YESHUA.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        // Turning the rule back on lets the same call succeed.
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.YESHUA.get()));
        // After Yeshua is obtained Saviour is gone, so the new skill replaces it.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.SAVIOUR.get()));
    }
}
