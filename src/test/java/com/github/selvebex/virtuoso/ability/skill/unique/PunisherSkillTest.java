/*
 * Tests the punisher skill's justice press, its magicule gate, its use by the other entity, and
 * the chaos and slow-soul effects of holding and mastering it. One press imprisons the target for
 * 20 and lowers its spiritual health. Pressing again once the cooldown is cleared frees the
 * target. The helper fixes the player's base magicule for each scenario.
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
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class PunisherSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance punisher(double magicule) {
        game.perform("learn virtuoso:punisher");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.PUNISHER.get()).orElseThrow();
    }

    @Test
    void justiceImprisonsThenFrees() {
        ManasSkillInstance punisher = punisher(30000);
        // The target's maximum and current spiritual health are both set to 800, so the drop to
        // 300, which is 500 taken, is measured from a known start.
        game.other.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()).m_22100_(800);
        TensuraEPCapability.setSpiritualHealth(game.other, 800);
        game.perform("press virtuoso:punisher");
        assertEquals(20, game.other.m_21124_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()).m_19557_());
        assertEquals(300, TensuraEPCapability.getSpiritualHealth(game.other), 1e-9);
        assertEquals(150, punisher.getCoolDown());
        // The magicule goes from 30000 to 15000, so one justice press spends 15000.
        assertEquals(15000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        // The cooldown of 150 is cleared by hand so the second press runs at once and releases the
        // target.
        punisher.setCoolDown(0);
        game.perform("press virtuoso:punisher");
        assertFalse(game.other.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()));
    }

    @Test
    void theOthersJusticeReachesThePlayerItFaces() {
        // Commands prefixed with other run on the other entity, and its press has to reach the
        // player.
        game.perform("other learn virtuoso:punisher");
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseMagicule(30000, game.other));
        game.perform("other press virtuoso:punisher");
        assertTrue(game.player.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()));
    }

    @Test
    void shortOfMagiculeNothingHappens() {
        // 5000 is below the 15000 a press spends in the first test, so the press does nothing and
        // takes no magicule.
        punisher(5000);
        game.perform("press virtuoso:punisher");
        assertFalse(game.other.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()));
        assertEquals(5000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void holderTurnsChaosAndPunishmentSlowsSouls() {
        ManasSkillInstance punisher = punisher(0);
        // One tick while the skill is held marks the player as chaos.
        game.perform("tick");
        assertTrue(TensuraEPCapability.isChaos(game.player));
        // Mastery is raised to its maximum before the mode step, and a plain hit of 1 then adds
        // SLOW_SOUL.
        punisher.setMastery(punisher.getSkill().getMaxMastery());
        game.perform("mode virtuoso:punisher");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.SLOW_SOUL.get()));
    }
}
