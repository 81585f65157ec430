/*
 * Tests Haniel in two uses: toggled, it turns negative effects into positive ones; slotted, it
 * reduces damage taken and affects the next hit the user lands.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class HanielSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void toggledItTurnsDebuffsIntoBuffs() {
        game.perform("learn virtuoso:haniel");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        game.player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
        // Two effects are applied before toggling: f_19597_ at amplifier 2 for 100 ticks, and
        // TIMESTOP.
        game.player.m_7292_(new MobEffectInstance(MysticismMobEffects.TIMESTOP.get(), 100, 0));
        game.perform("toggle virtuoso:haniel");
        game.perform("tick");
        assertFalse(game.player.m_21023_(MobEffects.f_19597_));
        // f_19597_ is gone and f_19596_ appears at the same amplifier 2, so the strength of the
        // removed effect carries over.
        assertEquals(2, game.player.m_21124_(MobEffects.f_19596_).m_19564_());
        assertFalse(game.player.m_21023_(MysticismMobEffects.TIMESTOP.get()));
        // TIMESTOP is removed, and f_19606_ and HANIEL_REGENERATION are given instead.
        assertTrue(game.player.m_21023_(MobEffects.f_19606_));
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.HANIEL_REGENERATION.get()));
    }

    @Test
    void slottedItTakesLessAndGivesBackHalfOfTheLastHit() {
        game.perform("learn virtuoso:haniel");
        TensuraSkillCapability.setSkillInSlot(game.player, VUltimateSkills.HANIEL.get(), 0);
        game.player.m_6469_(DamageSource.f_19318_, 10);
        // A 10-point hit takes only 7, leaving 13.
        assertEquals(13, game.player.m_21223_(), 1e-4);
        game.other.m_6469_(DamageSource.m_19344_(game.player), 2);
        // The player's following 2-point hit leaves the other entity at 13.
        assertEquals(13, game.other.m_21223_(), 1e-4);
    }
}
