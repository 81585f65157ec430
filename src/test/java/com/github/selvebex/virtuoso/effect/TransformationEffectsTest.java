/*
 * Tests the transformation effects on the player. Pool scalers multiply maximum magicule, magicule
 * and aura by a factor and fill the magicule pool, then restore the earlier values when their 20
 * ticks end. Flyers grant flight from amplifier 1 upward. Bulk, speed and zone change attributes.
 */
package com.github.selvebex.virtuoso.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.stream.Stream;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class TransformationEffectsTest {
    final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Each case gives the effect, the factor applied to the pools, and whether f_19613_ must be on
     * the player after the effect ends. The first four cases expect it and the last three do not.
     */
    static Stream<Arguments> poolScalers() {
        return Stream.of(Arguments.of(VirtuosoMobEffects.JUDAS, 2.0, true), Arguments.of(VirtuosoMobEffects.YESHUA, 0.5, true),
                Arguments.of(VirtuosoMobEffects.BETRAYED, 0.5, true), Arguments.of(VirtuosoMobEffects.WAR_CURSE, 0.25, true),
                Arguments.of(VirtuosoMobEffects.WAR_BLESSING, 4.0, false), Arguments.of(VirtuosoMobEffects.PIXIE, 3.0, false),
                Arguments.of(VirtuosoMobEffects.FAIRYTALE, 6.0, false));
    }

    /**
     * These are the effects expected to grant flight at amplifier 1 and above.
     */
    static Stream<RegistryObject<MobEffect>> flyers() {
        return Stream.of(VirtuosoMobEffects.JUDAS, VirtuosoMobEffects.WAR_BLESSING, VirtuosoMobEffects.PIXIE, VirtuosoMobEffects.FAIRYTALE);
    }

    private void add(RegistryObject<MobEffect> effect, int amplifier) {
        // Every effect added here lasts 20 ticks, which is why the tests tick 20 to see it end.
        game.player.m_7292_(new MobEffectInstance(effect.get(), 20, amplifier));
    }

    private double magicule() {
        return TensuraPlayerCapability.getMagicule(game.player);
    }

    private double maxMagicule() {
        return game.player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
    }

    @ParameterizedTest
    @MethodSource("poolScalers")
    void itScalesAndFillsThePoolsAndItsEndGivesThemBack(RegistryObject<MobEffect> effect, double factor, boolean debuff) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseMagicule(1000, game.player);
            cap.setBaseAura(500, game.player);
            cap.setMagicule(100);
        });
        // Current magicule starts at 100 of 1000 but is expected to read 1000 × factor, so the
        // effect fills the pool. For example, JUDAS at 2.0 gives 2000 magicule and 1000 aura.
        add(effect, 0);
        assertEquals(1000 * factor, maxMagicule(), 1e-6);
        assertEquals(1000 * factor, magicule(), 1e-6);
        assertEquals(500 * factor, TensuraPlayerCapability.getAura(game.player), 1e-6);
        game.perform("tick 20");
        assertFalse(game.player.m_21023_(effect.get()));
        // Once the effect ends, the maximum is back at 1000 and aura at 500. Magicule is full at
        // 1000, not the 100 it started at.
        assertEquals(1000, maxMagicule(), 1e-6);
        assertEquals(1000, magicule(), 1e-6);
        assertEquals(500, TensuraPlayerCapability.getAura(game.player), 1e-6);
        assertEquals(debuff, game.player.m_21023_(MobEffects.f_19613_));
    }

    @ParameterizedTest
    @MethodSource("flyers")
    void fromLevelTwoThePlayerMayFlyWhileItLasts(RegistryObject<MobEffect> effect) {
        // At amplifier 0, f_35936_ stays false. The effect is removed before being added again at
        // amplifier 1, which sets the flag.
        add(effect, 0);
        assertFalse(game.player.m_150110_().f_35936_);
        game.player.m_21195_(effect.get());
        add(effect, 1);
        assertTrue(game.player.m_150110_().f_35936_);
        game.perform("tick 20");
        assertFalse(game.player.m_150110_().f_35936_);
        // Flight the player had before is kept when the effect ends.
        game.player.m_150110_().f_35936_ = true;
        add(effect, 1);
        game.perform("tick 20");
        assertTrue(game.player.m_150110_().f_35936_);
    }

    @Test
    void bulkTriplesHealthAndAttackAndSpeedTriplesMovement() {
        // Bulk at amplifier 1 triples m_21233_ from 20 to 60 and f_22281_ from 1 to 3, and speed
        // triples f_22279_ from 0.1 to 0.3.
        add(VirtuosoMobEffects.J_BULKED, 1);
        add(VirtuosoMobEffects.J_SPEED, 1);
        assertEquals(60, game.player.m_21233_(), 1e-6);
        assertEquals(3, game.player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(0.3, game.player.m_21133_(Attributes.f_22279_), 1e-6);
        // After 20 ticks the maximum is back at 20, f_22283_ reads 4, and f_19597_ is left on the
        // player.
        game.perform("tick 20");
        assertEquals(20, game.player.m_21233_(), 1e-6);
        assertEquals(4, game.player.m_21133_(Attributes.f_22283_), 1e-6);
        assertTrue(game.player.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void zoneRaisesAttackByItsOwnLevel() {
        // In all three cases the expected value is 1.2 + 1.2^amplifier: 1.2 + 1 = 2.2 at amplifier
        // 0, 1.2 + 1.44 = 2.64 at amplifier 2, and 1.2 + 1.2^10 at amplifier 10. Removing the
        // effect in between returns the value to 1.
        add(VirtuosoMobEffects.ZONE, 0);
        assertEquals(2.2, game.player.m_21133_(Attributes.f_22281_), 1e-6);
        game.player.m_21195_(VirtuosoMobEffects.ZONE.get());
        assertEquals(1, game.player.m_21133_(Attributes.f_22281_), 1e-6);
        add(VirtuosoMobEffects.ZONE, 2);
        assertEquals(2.64, game.player.m_21133_(Attributes.f_22281_), 1e-6);
        game.player.m_21195_(VirtuosoMobEffects.ZONE.get());
        add(VirtuosoMobEffects.ZONE, 10);
        assertEquals(1.2 + Math.pow(1.2, 10), game.player.m_21133_(Attributes.f_22281_), 1e-5);
    }
}
