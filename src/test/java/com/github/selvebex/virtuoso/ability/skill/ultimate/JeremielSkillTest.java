/*
 * Tests the Jeremiel ultimate skill by driving an Example game through text commands and direct
 * calls, then asserting on the second entity, on the player and on the skill instance. The
 * BeforeEach step learns the skill, keeps its instance in a field and sets the player's base
 * magicule to 10000, so each test starts from that state. The obtainment test forgets the skill
 * first, so obtainSkill is checked against a player who does not already hold it.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JeremielSkillTest {
    /**
     * Everything the Example prints goes to OutputStream.nullOutputStream() and is discarded;
     * JUnit builds a new test instance, and so a new game, for each test method.
     */
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance jeremiel;

    @BeforeEach
    void learn() {
        game.perform("learn virtuoso:jeremiel");
        jeremiel = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.JEREMIEL.get()).orElseThrow();
        // ifPresent means the magicule is set only when the capability is attached; otherwise this
        // step does nothing.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(10000, game.player));
    }

    @Test
    void heldDonationHurtsTheStrongAndHealsTheWeak() {
        // The first hold is made against a target with 100000 EP and expects m_21223_ on it to
        // read 10 within 1e-4. The second hold, made after EP drops to 10, expects
        // HANIEL_REGENERATION instead, so the outcome depends on the target's EP at the moment of
        // each hold.
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setEP(game.other, 100000));
        game.perform("press virtuoso:jeremiel");
        game.perform("hold virtuoso:jeremiel 1");
        assertEquals(10, game.other.m_21223_(), 1e-4);

        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setEP(game.other, 10));
        game.perform("hold virtuoso:jeremiel 1");
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.HANIEL_REGENERATION.get()));
    }

    @Test
    void forgiveMarksThoseItHits() {
        // The mode command comes before press so that the press runs in the mode it selects.
        game.perform("mode virtuoso:jeremiel");
        game.perform("press virtuoso:jeremiel");
        // The second entity is hit for 1 through a DamageSource built from the player, and the
        // FORGIVENESS effect it then carries must give 1 from m_19564_.
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertEquals(1, game.other.m_21124_(VirtuosoMobEffects.FORGIVENESS.get()).m_19564_());
    }

    @Test
    void forgetSavesTheUserFromDeath() {
        // Mode 3 is set directly on the instance. The player then gets MobEffects.f_19597_ for
        // 100, spiritual health drops to 1, and a hit of 100 follows. The player must stay alive
        // at 20 on both measures, with that effect removed and a cooldown of 600 on the skill.
        jeremiel.setMode(3);
        game.player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100));
        TensuraEPCapability.setSpiritualHealth(game.player, 1);
        game.player.m_6469_(DamageSource.f_19318_, 100);
        assertTrue(game.player.m_6084_());
        assertEquals(20, game.player.m_21223_(), 1e-6);
        assertEquals(20, TensuraEPCapability.getSpiritualHealth(game.player));
        assertFalse(game.player.m_21023_(MobEffects.f_19597_));
        assertEquals(600, jeremiel.getCoolDown());
    }

    @Test
    void obtainedWithMercifulAndRangedBarrierMastered() {
        // Forgetting the skill learned in setup means obtainSkill is tested on a player who lacks
        // it. Mastery 100000 is set on both Merciful and Ranged Barrier; afterwards only Merciful
        // is checked as removed.
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VUltimateSkills.JEREMIEL.get());
        for (ManasSkill skill : new ManasSkill[]{VUniqueSkills.MERCIFUL.get(), CommonSkills.RANGED_BARRIER.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(100000);
        }
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.JEREMIEL.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.MERCIFUL.get()));
    }
}
