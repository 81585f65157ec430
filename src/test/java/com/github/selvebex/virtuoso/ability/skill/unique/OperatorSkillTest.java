/*
 * Covers the operator skill's manage, distribute and transform modes and its toggled tick
 * behaviour. The learn helper returns the player's live skill instance, so the cooldown and
 * mastery asserted later are read from the object the commands change. Manage copies a skill and
 * leaves it on both entities, distribute lends a timed copy, and transform replaces operator with
 * handler once the SKILL_FEED game rule is on and enough magicule is set.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class OperatorSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    private ManasSkillInstance learn() {
        game.perform("learn virtuoso:operator");
        // orElseThrow makes a failed learn fail the test here instead of later with a missing
        // instance.
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.OPERATOR.get()).orElseThrow();
    }

    @Test
    void manageModeCopiesASkillOfTheTarget() {
        ManasSkillInstance instance = learn();
        // Before the press only the target has telepathy. The two checks after it show a copy was
        // made and nothing was moved.
        SkillUtils.learnSkill(game.other, CommonSkills.TELEPATHY.get());
        game.perform("press virtuoso:operator");

        assertTrue(SkillUtils.hasSkill(game.player, CommonSkills.TELEPATHY.get()));
        assertTrue(SkillUtils.hasSkill(game.other, CommonSkills.TELEPATHY.get()));
        assertEquals(10, instance.getCoolDown());
    }

    @Test
    void distributeModeLendsTheTargetOneOfTheUsersSkills() {
        ManasSkillInstance instance = learn();
        SkillUtils.learnSkill(game.player, CommonSkills.TELEPATHY.get());
        game.perform("mode virtuoso:operator");
        game.perform("press virtuoso:operator");

        // The lent copy carries a remove time of 300, while the lender's operator instance takes a
        // cooldown of 150.
        assertEquals(300, SkillAPI.getSkillsFrom(game.other).getSkill(CommonSkills.TELEPATHY.get()).orElseThrow().getRemoveTime());
        assertEquals(150, instance.getCoolDown());
    }

    @Test
    void transformModeNeedsSkillFeedAndTurnsOperatorIntoHandler() {
        learn();
        // With SKILL_FEED off, stepping back to mode 2 still works. The rule is then turned on and
        // 90000 magicule is set before the next mode step and the press that swaps the skills.
        game.player.m_9236_().m_46469_().m_46170_(VirtuosoGamerules.SKILL_FEED).m_46246_(false, game.server);
        game.perform("mode virtuoso:operator back");
        assertEquals(2, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.OPERATOR.get()).orElseThrow().getMode());

        game.player.m_9236_().m_46469_().m_46170_(VirtuosoGamerules.SKILL_FEED).m_46246_(true, game.server);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(90000, game.player));
        game.perform("mode virtuoso:operator");
        game.perform("press virtuoso:operator");

        assertTrue(SkillUtils.hasSkill(game.player, VUniqueSkills.HANDLER.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.OPERATOR.get()));
    }

    @Test
    void toggledItAcceleratesThoughtAndGainsMasteryAsItTicks() {
        ManasSkillInstance instance = learn();
        // A single tick while toggled is enough for mastery 1 and for a modifier keyed by
        // LemegetonSkill.ACCELERATION to appear on attribute f_22283_.
        game.perform("toggle virtuoso:operator");
        game.perform("tick");

        assertEquals(1, instance.getMastery());
        assertNotNull(game.player.m_21051_(Attributes.f_22283_).m_22111_(LemegetonSkill.ACCELERATION));
    }
}
