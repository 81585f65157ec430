/*
 * Checks that the Loyal Shine enchantment at level 2 on the wielded sealed sword changes a single
 * attack. The attack should take 11 and then 22 off the target's m_21223_ value. Afterward the
 * target should carry HOLY_BURN whose m_19564_ reads 1.
 */
package com.github.selvebex.virtuoso.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class PwyllEnchantmentTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void loyalShineAddsAHolyFlameHitPerLevelAndBurnsOnAHit() {
        // Sets the target's Attributes.f_22276_ base and its m_21153_ value to 1000, so the
        // assertion can subtract exact amounts from a known start.
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
        game.perform("wield virtuoso:ending_sealed_sword");
        // Enchants the stack the player is already wielding, so the wield must come first.
        game.player.m_21205_().m_41663_(VirtuosoEnchantments.LOYAL_SHINE.get(), 2);
        game.perform("attack");
        // Two separate amounts are expected: 1000 - 11 - 22 = 967, with 1e-3 tolerance for float
        // rounding.
        assertEquals(1000 - 11 - 22, game.other.m_21223_(), 1e-3);
        assertEquals(1, game.other.m_21124_(VirtuosoMobEffects.HOLY_BURN.get()).m_19564_());
    }
}
