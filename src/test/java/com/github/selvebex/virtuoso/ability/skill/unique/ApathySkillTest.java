/*
 * Tests the Apathy unique skill along three paths: pressing it with enough magicule, leaving it
 * slotted so it absorbs a hit, and pressing it short of magicule. The magicule helper sets base
 * magicule and base aura to the same amount before each path. A press that succeeds applies the
 * APATHETIC effect, costs magicule and starts a 90 cooldown. Under that effect, blows in either
 * direction leave health unchanged.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class ApathySkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Gives the player equal base magicule and base aura, so a test controls both pools with one
     * number.
     */
    private void magicule(double amount) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseMagicule(amount, game.player);
            cap.setBaseAura(amount, game.player);
        });
    }

    @Test
    void pressMakesThePlayerApatheticSoItNeitherDealsNorTakesDamage() {
        game.perform("learn virtuoso:apathy");
        // With 25000 available, the press must leave 5000, so it costs 20000.
        magicule(25000);
        game.perform("press virtuoso:apathy");

        assertTrue(game.player.m_21023_(VirtuosoMobEffects.APATHETIC.get()));
        assertEquals(5000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        assertEquals(90, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.APATHY.get()).orElseThrow().getCoolDown());
        // Health is lowered to 5 first, so a blow that landed would show as a change from full
        // health.
        game.player.m_21153_(5);
        // The hurt call must return false for a blow of 4 from game.other, and health must still
        // equal the maximum. This checks the m_21153_(5) value was not simply kept, and that no
        // damage arrived.
        assertFalse(game.player.m_6469_(DamageSource.m_19344_(game.other), 4));
        assertEquals(game.player.m_21233_(), game.player.m_21223_());
        // The player's own blow of 4 must also leave game.other at full health.
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        assertEquals(game.other.m_21233_(), game.other.m_21223_());
    }

    @Test
    void slottedSkillTurnsAPhysicalHitIntoMagiculeAndAura() {
        game.perform("learn virtuoso:apathy");
        magicule(1000);
        // Current magicule and aura are emptied after the base is set, so any gain after the hit
        // comes only from the skill.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setMagicule(0);
            cap.setAura(0);
        });
        // Placing Apathy in slot 0 is what lets it act on incoming hits without a press.
        TensuraSkillCapability.setSkillInSlot(game.player, VUniqueSkills.APATHY.get(), 0);

        // A blow of 50 must not land.
        assertFalse(game.player.m_6469_(DamageSource.m_19344_(game.other), 50));

        assertEquals(game.player.m_21233_(), game.player.m_21223_());
        // Starting from zero, the 50-point blow yields 5 magicule and 5 aura, a tenth of the blow
        // into each pool.
        assertEquals(5, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
        assertEquals(5, TensuraPlayerCapability.getAura(game.player), 1e-6);
    }

    @Test
    void pressShortOfMagiculeDoesNothing() {
        game.perform("learn virtuoso:apathy");
        // 9999 is one short of the 10000 the press appears to need. Nothing is applied and
        // magicule stays at 9999.
        magicule(9999);
        game.perform("press virtuoso:apathy");

        assertFalse(game.player.m_21023_(VirtuosoMobEffects.APATHETIC.get()));
        assertEquals(9999, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }
}
