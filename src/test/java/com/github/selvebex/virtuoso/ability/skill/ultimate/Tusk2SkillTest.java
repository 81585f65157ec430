/*
 * Tests Tusk 2's nail and its toggled state. After a mode step, the nail costs 4000 of 5000
 * magicule, carries a cooldown of 60, and kills the target 10 ticks later. While toggled, a hit
 * applies the Tusk effect.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class Tusk2SkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void nailIsShotFromBehindTheTargetForItsEp() {
        game.perform("learn virtuoso:tusk_2");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(5000, game.player));
        game.perform("mode virtuoso:tusk_2");
        game.perform("press virtuoso:tusk_2");
        // 5000 - 1000 shows the nail costs 4000; the kill is checked after 10 ticks, not on the
        // press.
        assertEquals(1000, TensuraPlayerCapability.getMagicule(game.player));
        assertEquals(60, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.TUSK_2.get()).orElseThrow().getCoolDown());
        game.perform("tick 10");
        assertFalse(game.other.m_6084_());
    }

    @Test
    void toggledHitsSpinTheTarget() {
        game.perform("learn virtuoso:tusk_2");
        game.perform("toggle virtuoso:tusk_2");
        // One point of damage from the player is enough to apply the effect while the skill is
        // toggled on.
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.TUSK.get()));
    }
}
