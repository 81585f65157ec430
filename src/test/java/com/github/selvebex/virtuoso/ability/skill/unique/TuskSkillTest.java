/*
 * Tests how the tusk skill is obtained and how it acts. Obtaining it is checked against two
 * conditions: spin and concentrator both mastered, and the ULT_OBTAINMENT game rule on. The tusk
 * helper learns the skill, sets base magicule and returns the instance. The other tests use that
 * instance in its first mode, in its toggled form and in mode 3, reading the TUSK effect on the
 * other entity, the cooldown and the player's pools.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class TuskSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance tusk(double magicule) {
        game.perform("learn virtuoso:tusk_1");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.TUSK_1.get()).orElseThrow();
    }

    @Test
    void obtainedOnlyWithBasesMasteredAndRuleOn() {
        // Each pass first expects obtaining to fail and only then learns and masters the next base
        // skill. Failure is therefore checked with neither base and with spin alone.
        for (ManasSkill skill : new ManasSkill[]{VUniqueSkills.SPIN.get(), VExtraSkills.CONCENTRATOR.get()}) {
            assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.TUSK_1.get()));
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
        }
        // With both bases mastered, turning the rule off must still block obtaining, and turning
        // it back on lets it through.
        game.player.m_9236_().m_46469_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.TUSK_1.get()));
        game.player.m_9236_().m_46469_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.TUSK_1.get()));
    }

    @Test
    void tuskModeAndToggledHitsMark() {
        ManasSkillInstance tusk = tusk(4000);
        // One mode command is issued before the press. The press then puts TUSK on the other
        // entity for 60, with a cooldown of 20.
        game.perform("mode virtuoso:tusk_1");
        game.perform("press virtuoso:tusk_1");
        assertEquals(60, game.other.m_21124_(VirtuosoMobEffects.TUSK.get()).m_19557_());
        assertEquals(20, tusk.getCoolDown());
        // The cooldown is cleared and the effect removed so that the toggled hit is judged on its
        // own. That hit should give TUSK at 40 and a cooldown of 6.
        tusk.setCoolDown(0);
        game.other.m_21195_(VirtuosoMobEffects.TUSK.get());
        game.perform("toggle virtuoso:tusk_1");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertEquals(40, game.other.m_21124_(VirtuosoMobEffects.TUSK.get()).m_19557_());
        assertEquals(6, tusk.getCoolDown());
    }

    @Test
    void nailModeShootsPaidFromEachEP() {
        ManasSkillInstance tusk = tusk(3000);
        // Full mastery and 1000 base aura are set before switching to mode 3. A press then costs a
        // cooldown of 60 and empties both pools, so 3000 magicule plus 1000 aura must sum to 0.
        tusk.setMastery(tusk.getSkill().getMaxMastery());
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseAura(1000, game.player));
        tusk.setMode(3);
        game.perform("press virtuoso:tusk_1");
        assertEquals(60, tusk.getCoolDown());
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player) + TensuraPlayerCapability.getAura(game.player), 1e-9);
        // The shot is given five ticks before game.other's m_6084_ is expected to report false.
        game.perform("tick 5");
        assertFalse(game.other.m_6084_());
    }
}
