/*
 * Covers the Dagda hero skill in three parts. Object mode ignores hits. Share mode links the
 * player to another entity until that entity goes out of range. The skill can also be obtained
 * from Duality. Share stores the linked entity in the static DagdaHeroSkill.sharedEntity map,
 * keyed by the user's UUID, alongside a "Share" flag in the skill tag.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class DagdaHeroSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void objectShrugsOffHitsFromThoseWithoutUltimates() {
        game.perform("learn virtuoso:dagdal");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        game.perform("press virtuoso:dagdal");
        game.player.m_6469_(DamageSource.m_19344_(game.other), 10);
        // The attacker has no ultimate skill, so the 10-point hit leaves health at 20.
        assertEquals(20, game.player.m_21223_(), 1e-6);
        game.perform("tick");
        // Activation and one tick together take 80000, from 100000 to 20000.
        assertEquals(20000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void shareEndsWhenTheTargetIsOutOfRange() {
        game.perform("learn virtuoso:dagdal");
        ManasSkillInstance hero = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAGDA_HERO.get()).orElseThrow();
        hero.setMastery(100000);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(200000, game.player));
        // Stepping the mode with back reaches Share before the press.
        game.perform("mode virtuoso:dagdal back");
        game.perform("press virtuoso:dagdal");
        assertTrue(hero.getOrCreateTag().m_128471_("Share"));
        // Right after the press, the map entry for the player's UUID must point at the other
        // entity.
        assertEquals(game.other, DagdaHeroSkill.sharedEntity.get(game.player.m_20148_()));
        game.other.m_6034_(0, 0, 80);
        // One tick with the target at (0, 0, 80) is enough to end Share.
        game.perform("tick");
        assertFalse(hero.getOrCreateTag().m_128471_("Share"));
    }

    @Test
    void obtainedFromDualityAfterEnoughDamageTaken() {
        game.perform("learn virtuoso:duality");
        ManasSkillInstance duality = SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.DUALITY.get()).orElseThrow();
        duality.setMastery(100000);
        // Full mastery alone is not enough while the damageTaken tag is still below the
        // requirement.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.DAGDA_HERO.get()));
        // Setting damageTaken to one more than the configured requirement meets the threshold
        // whichever way it is compared.
        duality.getOrCreateTag().m_128350_("damageTaken", VirtuosoConfig.INSTANCE.skillsConfig.dagdaHeroDamageRequirement.get() + 1);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.DAGDA_HERO.get()));
        // Duality is replaced by Dagda hero once it is obtained.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.DUALITY.get()));
    }
}
