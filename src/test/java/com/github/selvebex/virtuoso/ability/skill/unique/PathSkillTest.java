/*
 * Tests the path skill. Ticks gather a pathData counter and mastery, and a press in the next mode
 * turns the counter into a COMBAT effect and empties it. COMBAT and SURVIVAL change the hits the
 * player deals and takes. Mode 4, pressed with pathData above 1000, grants lonely with no magicule
 * cost and puts path on a long cooldown.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

class PathSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance path() {
        game.perform("learn virtuoso:path");
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.PATH.get()).orElseThrow();
    }

    @Test
    void ticksGatherDataThatCombatSpends() {
        ManasSkillInstance path = path();
        // Ten ticks give one point of mastery. The press then spends the gathered data, which is
        // why pathData reads 0 afterwards and COMBAT lasts 50.
        game.perform("tick 10");
        assertEquals(1, path.getMastery());
        game.perform("mode virtuoso:path");
        game.perform("press virtuoso:path");
        assertEquals(50, game.player.m_21124_(VirtuosoMobEffects.COMBAT.get()).m_19557_());
        assertEquals(0, path.getOrCreateTag().m_128451_("pathData"));
    }

    @Test
    void combatMultipliesHitsSurvivalDodgesThem() {
        path();
        // COMBAT is added directly for 100 ticks, so the hit of 4 is tested without a press; the
        // target ends at 14.
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.COMBAT.get(), 100));
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        assertEquals(14, game.other.m_21223_(), 1e-6);
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SURVIVAL.get(), 10));
        // With SURVIVAL active, m_6469_ returns false and the player stays at 20, so the hit is
        // dropped entirely.
        assertFalse(game.player.m_6469_(DamageSource.m_19344_(game.other), 4));
        assertEquals(20, game.player.m_21223_(), 1e-6);
    }

    @Test
    void limitBreakGrantsAFreeLonely() {
        ManasSkillInstance path = path();
        path.setMode(4);
        // pathData is seeded directly with 1001 instead of being ticked up.
        path.getOrCreateTag().m_128405_("pathData", 1001);
        game.perform("press virtuoso:path");
        CompoundTag lonely = SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LONELY.get()).orElseThrow().getOrCreateTag();
        assertTrue(lonely.m_128471_("NoMagiculeCost"));
        assertTrue(path.getOrCreateTag().m_128471_("Unlimited"));
        // The limit break sets a cooldown of 86400 on path itself.
        assertEquals(86400, path.getCoolDown());
    }
}
