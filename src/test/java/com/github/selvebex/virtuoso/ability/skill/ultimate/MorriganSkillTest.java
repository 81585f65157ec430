/*
 * Covers the Morrigan ultimate in three tests: the war curse press on the other entity, the
 * magicule gate that blocks that press, and obtainment from Yeshua and Judas for a true hero under
 * the High Ultimates gamerule. Its owner is kept in the static VirtuosoUtils.morriganOwner.
 * Obtaining the skill sets that owner, and noOwner clears it after each test so the value does not
 * carry between tests.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MorriganSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @AfterEach
    void noOwner() {
        VirtuosoUtils.morriganOwner = null;
    }

    /**
     * If the player has no capability, ifPresent skips the lambda and the amount is silently not
     * set.
     */
    private void magicule(double amount) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(amount, game.player));
    }

    @Test
    void warCurseCursesTheTargetAndBlessesTheUser() {
        game.perform("learn virtuoso:morrigan");
        // 1000000 is enough to cast, while the next test shows that 100000 is not.
        magicule(1000000);
        game.perform("press virtuoso:morrigan");
        // The curse on the target reads 3600, the user gains the blessing, and the skill goes on a
        // cooldown of 1200.
        assertEquals(3600, game.other.m_21124_(VirtuosoMobEffects.WAR_CURSE.get()).m_19557_());
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.WAR_BLESSING.get()));
        assertEquals(1200, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.MORRIGAN.get()).orElseThrow().getCoolDown());
    }

    @Test
    void pressShortOfMagiculeDoesNothing() {
        game.perform("learn virtuoso:morrigan");
        magicule(100000);
        game.perform("press virtuoso:morrigan");
        assertFalse(game.other.m_21023_(VirtuosoMobEffects.WAR_CURSE.get()));
        // Magicule stays at exactly 100000, so a failed press charges nothing; no delta is needed
        // because nothing was spent.
        assertEquals(100000, TensuraPlayerCapability.getMagicule(game.player));
    }

    @Test
    void aTrueHeroWithMasteredYeshuaAndJudasObtainsItUnlessHighUltimatesIsOff() {
        game.perform("learn virtuoso:yeshua");
        game.perform("learn virtuoso:judas");
        // Both prerequisites are at 100000 mastery and the true hero flag is set; only the
        // gamerule changes between the two obtain calls.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.YESHUA.get()).orElseThrow().setMastery(100000);
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.JUDAS.get()).orElseThrow().setMastery(100000);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setTrueHero(true));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.HIGH_ULTIMATES).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.MORRIGAN.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.HIGH_ULTIMATES).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.MORRIGAN.get()));
        // A successful obtain consumes Judas and records the player's id as owner, which noOwner
        // later clears.
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.JUDAS.get()));
        assertEquals(game.player.m_20148_(), VirtuosoUtils.morriganOwner);
    }
}
