/*
 * Checks that the LIMIT effect brings the other entity's f_22283_ from 4 down to 2 while it lasts,
 * and that the full value returns once its 50 ticks have run.
 */
package com.github.selvebex.virtuoso.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class LimitedEffectTest {
    final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void itHalvesAttackSpeedUntilItEnds() {
        game.other.m_7292_(new MobEffectInstance(VirtuosoMobEffects.LIMIT.get(), 50));
        assertEquals(2, game.other.m_21133_(Attributes.f_22283_), 1e-6);
        // Ticking exactly the effect's duration is enough for it to end.
        game.perform("tick 50");
        assertEquals(4, game.other.m_21133_(Attributes.f_22283_), 1e-6);
    }
}
