/*
 * Tests the wonder skill's effects on the player's attributes, analysis level and resistance. The
 * wonder helper learns the skill with 39900 base magicule and returns the instance. The bonus
 * helper looks up the WONDER modifier on a given attribute and gives null once that modifier is
 * gone.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class WonderSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance wonder() {
        game.perform("learn virtuoso:wonder");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(39900, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.WONDER.get()).orElseThrow();
    }

    AttributeModifier bonus(Attribute attribute) {
        return game.player.m_21051_(attribute).m_22111_(WonderSkill.WONDER);
    }

    @Test
    void knowledgeTurnsEpIntoStatsAppraisalAnalyses() {
        // One press adds WONDER modifiers of 8, 10 and 0.016 on three attributes and sets a
        // cooldown of 10. After the cooldown is cleared, a second press takes the modifiers off.
        ManasSkillInstance wonder = wonder();
        game.perform("press virtuoso:wonder");
        assertEquals(8, bonus(Attributes.f_22281_).m_22218_(), 1e-9);
        assertEquals(10, bonus(Attributes.f_22284_).m_22218_(), 1e-9);
        assertEquals(0.016, bonus(Attributes.f_22279_).m_22218_(), 1e-9);
        assertEquals(10, wonder.getCoolDown());
        wonder.setCoolDown(0);
        game.perform("press virtuoso:wonder");
        assertNull(bonus(Attributes.f_22281_));
        // After one mode command, the same press is expected to set the analysis level to 10
        // instead.
        game.perform("mode virtuoso:wonder");
        game.perform("press virtuoso:wonder");
        assertEquals(10, TensuraSkillCapability.getFrom(game.player).orElseThrow(IllegalStateException::new).getAnalysisLevel());
    }

    @Test
    void masteredToggleDoublesAttackAndResists() {
        ManasSkillInstance wonder = wonder();
        wonder.setMastery(wonder.getSkill().getMaxMastery());
        game.perform("toggle virtuoso:wonder");
        // Full mastery doubles the bonus on f_22281_ from 8 to 16.
        assertEquals(16, bonus(Attributes.f_22281_).m_22218_(), 1e-9);
        // The tag's resistance value is set to 10 before a 10-point hit. The test expects 11
        // health afterwards and the stored value raised by 0.1 to 10.1.
        wonder.getOrCreateTag().m_128350_("resistance", 10);
        game.player.m_6469_(DamageSource.f_19318_, 10);
        assertEquals(11, game.player.m_21223_(), 1e-6);
        assertEquals(10.1, wonder.getOrCreateTag().m_128457_("resistance"), 1e-5);
        game.perform("toggle virtuoso:wonder");
        // Toggling off removes the modifiers again.
        assertNull(bonus(Attributes.f_22284_));
    }
}
