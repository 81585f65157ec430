package com.github.selvebex.virtuoso.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

class MysticAuraEffectTest {
    final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void itsHolderHitsHalfAgainHarderWithTheWeaponDamageAdded() {
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.MYSTIC_AURA.get(), 100, 0));
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        assertEquals(20 - 1.5 * (4 + 1), game.other.m_21223_(), 1e-6);
    }
}
