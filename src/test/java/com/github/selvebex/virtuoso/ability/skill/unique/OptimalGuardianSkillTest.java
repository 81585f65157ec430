/*
 * Tests optimal guardian's iron wall and grant presses and its toggled damage sharing. The helper
 * learns the skill and sets the player's base magicule. It also records the player as permanent
 * owner of the other entity, which makes that entity the subordinate that the grant and sharing
 * tests act on. Modes are set directly on the instance instead of through mode commands.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class OptimalGuardianSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance guardian(double magicule) {
        game.perform("learn virtuoso:optimal_guardian");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setPermanentOwner(game.player.m_20148_()));
        return SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.OPTIMAL_GUARDIAN.get()).orElseThrow();
    }

    @Test
    void ironWallPressAddsArmorAndKnockbackResistanceAndASecondPressTakesThemOff() {
        // In mode 2, the first press adds modifiers keyed by OPTIMAL_GUARDIAN: 40 on f_22284_ and
        // 1 on f_22278_.
        guardian(1000).setMode(2);
        game.perform("press virtuoso:optimal_guardian");
        assertEquals(40, game.player.m_21051_(Attributes.f_22284_).m_22111_(OptimalGuardianSkill.OPTIMAL_GUARDIAN).m_22218_());
        assertEquals(1, game.player.m_21051_(Attributes.f_22278_).m_22111_(OptimalGuardianSkill.OPTIMAL_GUARDIAN).m_22218_());
        game.perform("press virtuoso:optimal_guardian");
        // After the second press the modifier lookup returns null, so that press removes the
        // modifier instead of stacking another one.
        assertNull(game.player.m_21051_(Attributes.f_22284_).m_22111_(OptimalGuardianSkill.OPTIMAL_GUARDIAN));
        // The two presses spend 200 of the 1000 between them.
        assertEquals(800, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void grantPressProtectsTheSubordinateAndItselfButNotShortOfMagicule() {
        // 150 magicule pays for the first grant press but not the second, so the second press must
        // add nothing.
        ManasSkillInstance guardian = guardian(150);
        guardian.setMode(1);
        game.perform("press virtuoso:optimal_guardian");
        assertEquals(1, game.other.m_21124_(TensuraMobEffects.PROTECTION.get()).m_19564_());
        assertTrue(game.player.m_21023_(TensuraMobEffects.PROTECTION.get()));
        assertEquals(1, guardian.getMastery());
        // The effect is removed by hand before the second press, so a null afterwards can only
        // mean that press failed.
        game.other.m_21195_(TensuraMobEffects.PROTECTION.get());
        game.perform("press virtuoso:optimal_guardian");
        assertNull(game.other.m_21124_(TensuraMobEffects.PROTECTION.get()));
    }

    @Test
    void toggledTheOwnerTakesHalfOfAHitOnItsSubordinate() {
        // Sharing is tested with 0 magicule, so the toggle works without any budget.
        guardian(0);
        game.perform("toggle virtuoso:optimal_guardian");
        float owner = game.player.m_21223_(), subordinate = game.other.m_21223_();
        // A hit of 6 from f_19318_ leaves the subordinate unchanged and takes 3, half of it, from
        // the owner.
        game.other.m_6469_(DamageSource.f_19318_, 6);
        assertEquals(subordinate, game.other.m_21223_());
        assertEquals(owner - 3, game.player.m_21223_());
    }
}
