package com.github.selvebex.virtuoso.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class MysticAuraEffectTest {
    final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void itsHolderHitsHalfAgainHarderWithTheWeaponDamageAdded() {
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.MYSTIC_AURA.get(), 100, 0));
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        // Damage 4 plus the bare-hand weapon damage of 1, times 1.5, costs 7.5 of 20 health.
        assertEquals(20 - 1.5 * (4 + 1), game.other.m_21223_(), 1e-6);
    }

    @Test
    void withTheSkillItsHolderAttacksAgainForTwiceItsDamage() {
        game.perform("learn virtuoso:mystic_aura");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setMagicule(500));
        game.perform("press virtuoso:mystic_aura");
        game.perform("attack");
        // The extra mystic hit of 2 and the hit of 1, each half again harder with the weapon damage 1 added.
        assertEquals(20 - 1.5 * (2 + 1) - 1.5 * (1 + 1), game.other.m_21223_(), 1e-6);
    }

    @Test
    void withTheSkillBothHitsOfASwordCountTheSword() {
        game.other.m_21051_(Attributes.f_22276_).m_22100_(100);
        game.other.m_21153_(100);
        game.perform("learn virtuoso:mystic_aura");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setMagicule(500));
        game.perform("press virtuoso:mystic_aura");
        game.perform("wield minecraft:iron_sword");
        game.perform("attack");
        // With the iron sword held the attack damage is 6: the extra hit of 12 and the hit of 6, each half again harder with 6 added.
        assertEquals(100 - 1.5 * (12 + 6) - 1.5 * (6 + 6), game.other.m_21223_(), 1e-6);
    }
}
