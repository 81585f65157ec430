/*
 * Tests the soul shrine skill's simple domain, divergent fist and toggled ward. Simple domain
 * restores the player and its magicule, and after it a hit costs half. Divergent fist gains
 * mastery from hits and doubles its effect at maximum mastery. The toggle makes BLACK_BURN from
 * the other entity fail while SPIN still goes through.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class SoulShrineSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance shrine() {
        game.perform("learn virtuoso:soul_shrine");
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.SOUL_SHRINE.get()).orElseThrow();
    }

    @Test
    void simpleDomainRestoresAndHalvesMagic() {
        ManasSkillInstance shrine = shrine();
        // Base magicule 10000 with 5000 current makes the refill measurable: the press brings it
        // back to 10000 and sets a cooldown of 120.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseMagicule(10000, game.player);
            cap.setMagicule(5000);
        });
        // m_21153_(10) sets the value that m_21223_ reads to 10, so the press can be seen raising
        // it to 20.
        game.player.m_21153_(10);
        game.perform("mode virtuoso:soul_shrine");
        game.perform("press virtuoso:soul_shrine");
        assertEquals(20, game.player.m_21223_(), 1e-6);
        assertEquals(10000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        assertEquals(120, shrine.getCoolDown());
        // A hit of 8 from f_19319_ costs only 4 after the domain.
        game.player.m_6469_(DamageSource.f_19319_, 8);
        assertEquals(16, game.player.m_21223_(), 1e-6);
    }

    @Test
    void divergentFistThenDoublesOnceMastered() {
        ManasSkillInstance shrine = shrine();
        // The first press is in the default mode, which this test treats as divergent fist; one
        // hit then gives mastery 1 and a cooldown of 1.
        game.perform("press virtuoso:soul_shrine");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        assertEquals(1, shrine.getMastery());
        assertEquals(1, shrine.getCoolDown());
        // At maximum mastery, the same hit of 4 takes 8 and leaves 12. The target is refilled to
        // 20 by m_21153_, and f_19802_ is zeroed between hits as in the other tests.
        shrine.setMastery(shrine.getSkill().getMaxMastery());
        game.other.m_21153_(20);
        game.other.f_19802_ = 0;
        game.other.m_6469_(DamageSource.m_19344_(game.player), 4);
        assertEquals(12, game.other.m_21223_(), 1e-6);
    }

    @Test
    void toggledItWardsOffBlackBurn() {
        shrine();
        game.perform("toggle virtuoso:soul_shrine");
        // checkThenAddEffectSource returns false for BLACK_BURN and true for SPIN, so the ward is
        // specific to one effect and SPIN serves as the control.
        assertFalse(SkillHelper.checkThenAddEffectSource(game.player, game.other, TensuraMobEffects.BLACK_BURN.get(), 100, 0));
        assertTrue(SkillHelper.checkThenAddEffectSource(game.player, game.other, VirtuosoMobEffects.SPIN.get(), 100, 0));
    }
}
