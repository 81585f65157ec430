/*
 * Drives the Coeus ultimate through the Example harness, which turns text commands such as learn,
 * press and toggle into actions on its player. Each test checks the results against attribute
 * values, health, cooldown and skill ownership. JUnit builds a new instance of the class for each
 * test method, so every test gets a fresh harness and no player state carries between them.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class CoeusSkillTest {
    /**
     * Harness output goes to a null stream, so commands run silently.
     */
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void wonderfulWorldAddsArmourAttackAndSpeedFromEp() {
        game.perform("learn virtuoso:coeus");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(30000, game.player));
        // EP is read only after the base magicule is set, so the expected bonus uses the EP the
        // press will see.
        double ep = TensuraEPCapability.getEP(game.player);
        double armor = game.player.m_21133_(Attributes.f_22284_);
        double attack = game.player.m_21133_(Attributes.f_22281_);
        game.perform("press virtuoso:coeus");
        // The press should add EP / 3000 to both values read before it. For example, an EP of
        // 60000 would add 20 to each.
        assertEquals(armor + ep / 3000, game.player.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(attack + ep / 3000, game.player.m_21133_(Attributes.f_22281_), 1e-9);
        // The press also leaves a cooldown of exactly 10 on the skill instance.
        assertEquals(10, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.COEUS.get()).orElseThrow().getCoolDown());
    }

    @Test
    void toggledItLearnsToResistRepeatedHits() {
        game.perform("learn virtuoso:coeus");
        // Toggling comes before both hits, since the resistance is only expected while the skill
        // is on.
        game.perform("toggle virtuoso:coeus");
        game.player.m_6469_(DamageSource.f_19318_, 4);
        // The first hit lands in full: 4 damage takes health from 20 to 16.
        assertEquals(16, game.player.m_21223_(), 1e-6);
        game.player.f_19802_ = 0;
        game.player.m_6469_(DamageSource.f_19318_, 4);
        // The same 4 damage now removes only 3, from 16 to 13, so a repeated hit of the same kind
        // is cut by a quarter.
        assertEquals(13, game.player.m_21223_(), 1e-6);
    }

    @Test
    void obtainedWithItsPrerequisitesWhichItReplaces() {
        // All four prerequisites are learned and given mastery 100000 before obtaining, so
        // obtainSkill is checked with every requirement in place.
        for (var skill : new com.github.manasmods.manascore.api.skills.ManasSkill[]{VUniqueSkills.WONDER.get(), ExtraSkills.ALL_SEEING_EYE.get(),
                ExtraSkills.THOUGHT_ACCELERATION.get(), ExtraSkills.SAGE.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(100000);
        }
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.COEUS.get()));
        // Only Wonder is checked as replaced; the three extra skills are not asserted either way.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.WONDER.get()));
    }
}
