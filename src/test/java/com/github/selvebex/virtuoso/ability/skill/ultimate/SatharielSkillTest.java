/*
 * Tests the Sathariel ultimate skill: a mode 3 press that carries the player and the second entity
 * into the AFTERLIFE dimension, its toggled sense effects, and its obtainment, which depends on
 * the static VirtuosoUtils.satharielOwner. Because satharielOwner is static, it outlives a single
 * Example game. The helper clears it right after learning. Teardown clears it again and stops the
 * HadranielEnterAfterlife timer for the player's UUID, so one test's owner or timer does not reach
 * the next.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Memoires.trmysticism.util.TimerUtils;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SatharielSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @AfterEach
    void reset() {
        VirtuosoUtils.satharielOwner = null;
        TimerUtils.getOrCreateTimer("HadranielEnterAfterlife" + game.player.m_20148_()).stop();
    }

    private ManasSkillInstance sathariel() {
        game.perform("learn virtuoso:sathariel");
        // Cleared right after learning, so every test that uses this helper starts with no owner,
        // whatever the learn command recorded.
        VirtuosoUtils.satharielOwner = null;
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.SATHARIEL.get()).orElseThrow();
    }

    @Test
    void theAfterlifeHoldsThoseNearForATimeAndTheUserUntilItLeaves() {
        ManasSkillInstance instance = sathariel();
        // The press happens only after base magicule is raised to 300000 and mode 3 is set
        // directly on the instance.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(300000, game.player));
        instance.setMode(3);
        game.perform("press virtuoso:sathariel");
        assertSame(VirtuosoDimensions.AFTERLIFE, game.player.m_9236_().m_46472_());
        assertEquals(130, game.player.m_20185_());
        assertSame(VirtuosoDimensions.AFTERLIFE, game.other.m_9236_().m_46472_());

        // After 1800 ticks only the second entity has returned. The player, still in the
        // afterlife, survives a hit of 100 from spiritual health 1 with it restored to 20. The
        // player leaves only on a later press after m_20260_(true), which also clears InAfterlife
        // in the skill tag.
        game.perform("tick 1800");
        assertSame(Level.f_46428_, game.other.m_9236_().m_46472_());
        TensuraEPCapability.setSpiritualHealth(game.player, 1);
        game.player.m_6469_(DamageSource.f_19318_, 100);
        assertTrue(game.player.m_6084_());
        assertEquals(20, TensuraEPCapability.getSpiritualHealth(game.player));
        game.player.m_20260_(true);
        game.perform("press virtuoso:sathariel");
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());
        assertFalse(instance.getOrCreateTag().m_128471_("InAfterlife"));
    }

    @Test
    void toggledSensesGoWhenToggledOff() {
        sathariel();
        game.perform("toggle virtuoso:sathariel");
        // One tick after toggling on, PRESENCE_SENSE gives 3 from m_19564_. Toggling off must
        // remove both it and HEAT_SENSE without another tick.
        game.perform("tick");
        assertEquals(3, game.player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()).m_19564_());
        game.perform("toggle virtuoso:sathariel");
        assertFalse(game.player.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get()));
        assertFalse(game.player.m_21023_(TensuraMobEffects.HEAT_SENSE.get()));
    }

    @Test
    void aTrueDemonLordWithMasteredHadranielObtainsItWhileItHasNoOwner() {
        game.perform("learn virtuoso:hadraniel");
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.HADRANIEL.get()).orElseThrow().setMastery(100000);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setTrueDemonLord(true));
        // The player has a mastered Hadraniel and the true demon lord flag. obtainSkill fails
        // while satharielOwner holds the second entity's UUID and succeeds once it is null.
        // Success removes Hadraniel and stores the player's UUID as the owner.
        VirtuosoUtils.satharielOwner = game.other.m_20148_();
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.SATHARIEL.get()));
        VirtuosoUtils.satharielOwner = null;
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.SATHARIEL.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.HADRANIEL.get()));
        assertEquals(game.player.m_20148_(), VirtuosoUtils.satharielOwner);
    }
}
