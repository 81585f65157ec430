/*
 * Covers four skill-based mystic arts: Pure Punch, Dimensional, Judge and Spatial Rend. Each test
 * masters the prerequisites, learns the art through the Example's learn command, presses it, then
 * checks the other entity, the pools and the cooldown. Before each test the other entity is raised
 * to 1000 through attribute f_22276_ and m_21153_, so a hit leaves a remainder that m_21223_ reads
 * back. After each test the static VirtuosoUtils.arawnOwner is cleared.
 */
package com.github.selvebex.virtuoso.ability.art.skillart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.stream.Stream;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillArtsTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @BeforeEach
    void aTougherTarget() {
        // The game, and with it the target, is new for each test, so this runs again for every
        // test.
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
    }

    @AfterEach
    void noOwners() {
        // arawnOwner is static and outlives the test instance. Without this reset, an owner
        // recorded in one test would carry over into the next.
        VirtuosoUtils.arawnOwner = null;
    }

    private void master(ManasSkill... skills) {
        for (ManasSkill skill : skills) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
        }
    }

    /** Learns the art with Mystic Aura and the other prerequisites mastered, then fills the pools. */
    private ManasSkillInstance learn(ManasSkill art, ManasSkill... prerequisites) {
        master(prerequisites);
        game.perform("learn " + art.getRegistryName());
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            // Both the base and the current values are set to a million, so no art pressed in
            // these tests is refused for cost.
            cap.setBaseMagicule(1000000, game.player);
            cap.setBaseAura(1000000, game.player);
            cap.setMagicule(1000000);
            cap.setAura(1000000);
        });
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(game.player).getSkill(art).orElseThrow();
        assertEquals(0, instance.getMastery());
        return instance;
    }

    @Test
    void purePunchTurnsAChaosMajinTargetNormal() {
        ManasSkillInstance punch = learn(VMysticArts.PURE_PUNCH.get(), VExtraSkills.MYSTIC_AURA.get(), MeleeArts.ROARING_LION_PUNCH.get(), VUniqueSkills.SAVIOUR.get());
        game.other.m_6034_(0, 0, 2);
        // Both flags are set on the target before the press. The assertions then require the punch
        // to clear both.
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> {
            cap.setChaos(true);
            cap.setMajin(true);
        });
        game.perform("press virtuoso:pure_punch");
        assertFalse(TensuraEPCapability.isChaos(game.other));
        assertFalse(TensuraEPCapability.isMajin(game.other));
        // 700 of the 1000 set in aTougherTarget remains, so the punch did 300.
        assertEquals(700, game.other.m_21223_(), 1e-3);
        assertEquals(30, punch.getCoolDown());
    }

    @Test
    void dimensionalStrikesHalfTheTargetsSoulAndShootsABladeForHalfItsHealth() {
        ManasSkillInstance dimensional = learn(VMysticArts.DIMENSIONAL.get(), VExtraSkills.MYSTIC_AURA.get(), MeleeArts.HEAVY_SLASH.get(), VUltimateSkills.HORME.get());
        TensuraEPCapability.setSpiritualHealth(game.other, 20);
        game.perform("press virtuoso:dimensional");
        assertEquals(10, TensuraEPCapability.getSpiritualHealth(game.other), 1e-6);
        // Horme pays three tenths of the magicule.
        assertEquals(1000000 - 50000 * 0.3, TensuraPlayerCapability.getMagicule(game.player), 1e-2);
        // Aura drops by the full 50000, from 1000000 to 950000, while magicule pays less, as the
        // comment above says.
        assertEquals(950000, TensuraPlayerCapability.getAura(game.player), 1e-6);
        assertEquals(60, dimensional.getCoolDown());
        // The blade lands only after the two ticks. The 500 left is half of the 1000 set in setup.
        game.perform("tick 2");
        assertEquals(500, game.other.m_21223_(), 1e-3);
    }

    @Test
    void judgeReadiesArawnsJudgement() {
        // Along with Mystic Aura, Death March Dance and Arawn, the first ten entries of
        // MysticArtUtils.mysticArts() are mastered. Stream.concat joins the two lists and toArray
        // turns them into the varargs array.
        ManasSkillInstance judge = learn(VMysticArts.JUDGE.get(), Stream.concat(Stream.of(VExtraSkills.MYSTIC_AURA.get(), ProjectileArts.DEATH_MARCH_DANCE.get(), VUltimateSkills.ARAWN.get()),
                MysticArtUtils.mysticArts().stream().limit(10)).toArray(ManasSkill[]::new));
        game.perform("press virtuoso:judge");
        // Judge's effect shows up as a Judge1 boolean on the Arawn instance's tag, not on the
        // Judge instance.
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ARAWN.get()).orElseThrow().getOrCreateTag().m_128471_("Judge1"));
        assertEquals(600, judge.getCoolDown());
    }

    @Test
    void spatialRendStaysLockedUntilEnoughMysticArtsAreLearned() {
        master(VExtraSkills.MYSTIC_AURA.get(), VMysticArts.REND.get(), ExtraSkills.GRAVITY_DOMINATION.get());
        game.perform("learn virtuoso:spatial_rend");
        // Mystic Flame and Mystic Trap are not mastered here. Learning then leaves the instance at
        // mastery -1, while the next test, which masters both, gets 0.
        assertEquals(-1, SkillAPI.getSkillsFrom(game.player).getSkill(VMysticArts.SPATIAL_REND.get()).orElseThrow().getMastery());
    }

    @Test
    void spatialRendHalvesTheArmourOfWhatItStrikesUntilASneakingPressLiftsIt() {
        ManasSkillInstance rend = learn(VMysticArts.SPATIAL_REND.get(), VExtraSkills.MYSTIC_AURA.get(), VMysticArts.REND.get(), ExtraSkills.GRAVITY_DOMINATION.get(),
                VMysticArts.MYSTIC_FLAME.get(), VMysticArts.MYSTIC_TRAP.get());
        // The f_22284_ base is set to 10, so halving it reads as 5 and lifting the halving reads
        // as 10 again.
        game.other.m_21051_(Attributes.f_22284_).m_22100_(10);
        game.perform("press virtuoso:spatial_rend");
        assertEquals(5, game.other.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(800, game.other.m_21223_(), 1e-3);
        assertEquals(45, rend.getCoolDown());
        // The cooldown is cleared so that the second press is accepted. m_20260_(true) sets the
        // state the test name calls sneaking, and in that state the press brings f_22284_ back to
        // 10.
        rend.setCoolDown(0);
        game.player.m_20260_(true);
        game.perform("press virtuoso:spatial_rend");
        assertEquals(10, game.other.m_21133_(Attributes.f_22284_), 1e-6);
    }
}
