/*
 * Checks that Light Ping can be obtained only once Beacon is mastered on top of Mystic Aura, and
 * what one press does. The other entity gets MobEffects.f_19619_ and the user does not. The art
 * goes on a cooldown of 10, and the magicule and aura pools set before the press add up to zero
 * afterwards.
 */
package com.github.selvebex.virtuoso.ability.art.masteryart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class LightPingArtTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * learnSkill must run before the lookup, because getSkill finds only learned skills and
     * orElseThrow would fail otherwise. Setting mastery to getMaxMastery counts as mastered for
     * the obtain rules below.
     */
    private void master(ManasSkill skill) {
        SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
        SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
    }

    @Test
    void obtainedWithBeaconMasteredItMakesTheOthersNearGlow() {
        master(VExtraSkills.MYSTIC_AURA.get());
        // With only Mystic Aura mastered, obtainSkill returns false. The next call, after Beacon
        // is mastered, returns true, which shows that Beacon is the missing prerequisite.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VMysticArts.LIGHT_PING.get()));
        master(VMysticArts.BEACON.get());
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VMysticArts.LIGHT_PING.get()));
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            // Each pool gets a base of 1000. After the press, magicule plus aura reads 0 within
            // 1e-6, so the press drained both pools.
            cap.setBaseMagicule(1000, game.player);
            cap.setBaseAura(1000, game.player);
        });
        game.perform("press virtuoso:light_ping");
        assertTrue(game.other.m_21023_(MobEffects.f_19619_));
        assertFalse(game.player.m_21023_(MobEffects.f_19619_));
        ManasSkillInstance ping = SkillAPI.getSkillsFrom(game.player).getSkill(VMysticArts.LIGHT_PING.get()).orElseThrow();
        assertEquals(10, ping.getCoolDown());
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player) + TensuraPlayerCapability.getAura(game.player), 1e-6);
    }
}
