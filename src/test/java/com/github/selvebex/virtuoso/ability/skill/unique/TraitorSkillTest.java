/*
 * Tests the traitor skill. A press puts YESHUA on the other entity only once the player has enough
 * magicule, and with the skill toggled a hit puts BURDEN on the target. The traitor helper learns
 * the skill, sets the player's base magicule and returns the skill instance, so each test can read
 * its cooldown and mastery.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class TraitorSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    /**
     * The lookup comes after the learn command; without that command, orElseThrow would find no
     * instance.
     */
    ManasSkillInstance traitor(double magicule) {
        game.perform("learn virtuoso:traitor");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.TRAITOR.get()).orElseThrow();
    }

    @Test
    void crucifyButNotShortOfMagicule() {
        // At 4000 base magicule the press is expected to leave the other entity unaffected.
        // Raising the base to 10000 makes the same press succeed, with 20 read from the effect
        // instance and a cooldown of 60.
        ManasSkillInstance traitor = traitor(4000);
        game.perform("press virtuoso:traitor");
        assertFalse(game.other.m_21023_(VirtuosoMobEffects.YESHUA.get()));
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(10000, game.player));
        game.perform("press virtuoso:traitor");
        assertEquals(20, game.other.m_21124_(VirtuosoMobEffects.YESHUA.get()).m_19557_());
        assertEquals(60, traitor.getCoolDown());
    }

    @Test
    void toggledHitsBurden() {
        ManasSkillInstance traitor = traitor(5000);
        game.perform("toggle virtuoso:traitor");
        // This is a 1-point hit from the player while the skill is toggled. The test expects
        // BURDEN at 100, all 5000 magicule spent and mastery at 1.
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertEquals(100, game.other.m_21124_(TensuraMobEffects.BURDEN.get()).m_19557_());
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        assertEquals(1, traitor.getMastery());
    }
}
