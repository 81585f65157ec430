/*
 * Tests the Lachesis ultimate skill through an Example game: the pathData counter in the skill
 * instance's tag, the spending of that counter on the COMBAT effect and on surviving lethal
 * damage, and the gamerule that governs obtaining it. Each test that needs the skill learns it
 * through the lachesis helper, which returns the instance so assertions can read and write its tag
 * directly.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class LachesisSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Learns the skill and returns its instance; orElseThrow makes the test fail at once if the
     * learn command did not add it.
     */
    private ManasSkillInstance lachesis() {
        game.perform("learn virtuoso:lachesis");
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.LACHESIS.get()).orElseThrow();
    }

    @Test
    void ticksGatherPathDataThatCombatSpendsAsTenTicksAPoint() {
        ManasSkillInstance instance = lachesis();
        // Four ticks give a pathData of 20. Pressing in the next mode then turns all 20 into 200
        // from COMBAT's m_19557_, which is 10 per point, and leaves 0.
        game.perform("tick 4");
        assertEquals(20, instance.getOrCreateTag().m_128451_("pathData"));
        game.perform("mode virtuoso:lachesis");
        game.perform("press virtuoso:lachesis");
        assertEquals(200, game.player.m_21124_(VirtuosoMobEffects.COMBAT.get()).m_19557_());
        assertEquals(0, instance.getOrCreateTag().m_128451_("pathData"));
    }

    @Test
    void toggledItSpends400DataToCancelDeath() {
        ManasSkillInstance instance = lachesis();
        // The skill is toggled before the lethal hit. pathData starts at 500 and ends at 100, so
        // one cancelled death costs 400.
        instance.getOrCreateTag().m_128405_("pathData", 500);
        game.perform("toggle virtuoso:lachesis");
        TensuraEPCapability.setSpiritualHealth(game.player, 1);
        game.player.m_6469_(DamageSource.f_19317_, 100);
        assertTrue(game.player.m_6084_());
        assertEquals(20, game.player.m_21223_());
        assertEquals(20, TensuraEPCapability.getSpiritualHealth(game.player));
        assertEquals(100, instance.getOrCreateTag().m_128451_("pathData"));
    }

    @Test
    void obtainedFromMasteredPathWithEndingUnlessTheRuleIsOff() {
        game.perform("learn virtuoso:path");
        game.perform("learn virtuoso:ending");
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.PATH.get()).orElseThrow().setMastery(100000);
        // The player holds Ending and a mastered Path in both calls, so the only change between
        // the two obtainSkill calls is ULT_OBTAINMENT going from false to true; a successful
        // obtain removes Path.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.LACHESIS.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.LACHESIS.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.PATH.get()));
    }
}
