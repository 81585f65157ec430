/*
 * Tests the regeneration effects that pay for healing with the player's magicule. hurtWithMagicule
 * sets the base magicule and drops health to 5. One tick with the effect on then shows how much
 * was healed and what it cost. A last case checks what happens when magicule runs out while the
 * skill is toggled.
 */
package com.github.selvebex.virtuoso.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

class OptimalRegenerationEffectTest {
    final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    private void hurtWithMagicule(double magicule) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        game.player.m_21153_(5);
    }

    @Test
    void optimalRegenerationHealsAllMissingHealthForTwentyMagiculeAPoint() {
        hurtWithMagicule(1000);
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.OPTIMAL_REGENERATION.get(), 20, 0));
        game.perform("tick");
        // Health goes from 5 to 20: 15 points at 20 magicule each, so 1000 - 300 = 700 is left.
        assertEquals(20, game.player.m_21223_());
        assertEquals(700, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }

    @Test
    void hanielRegenerationHealsTheSameAndAtLevelTwoTheSpiritToo() {
        hurtWithMagicule(1000);
        TensuraEPCapability.setSpiritualHealth(game.player, 0);
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 20, 1));
        game.perform("tick");
        assertEquals(20, game.player.m_21223_());
        assertEquals(20, TensuraEPCapability.getSpiritualHealth(game.player), 1e-6);
        // Amplifier 1 also restores spiritual health from 0 to 20 at 24 magicule a point, so 1000
        // - 300 - 480 leaves 220.
        assertEquals(1000 - 15 * 20 - 20 * 24, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }

    @Test
    void shortOfMagiculeItHealsWhatItCanAndSwitchesTheToggledSkillOff() {
        game.perform("learn virtuoso:optimal_regeneration");
        ManasSkillInstance skill = SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.OPTIMAL_REGENERATION.get()).orElseThrow();
        skill.setToggled(true);
        hurtWithMagicule(800);
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.OPTIMAL_REGENERATION.get(), 20, 0));
        game.perform("tick");
        // With 800 magicule the test expects 800 / 160 = 5 points healed, for health 10. It also
        // expects the pool emptied, the skill untoggled and the effect removed.
        assertEquals(5 + (800 / 160.0), game.player.m_21223_(), 1e-6);
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player));
        assertFalse(skill.isToggled());
        assertFalse(game.player.m_21023_(VirtuosoMobEffects.OPTIMAL_REGENERATION.get()));
    }
}
