/*
 * Tests the Janus ultimate in four ways: a speed boost with a severance blade, taking skills from
 * a weaker target, a construction menu gated on another skill, and single ownership. Ownership
 * lives in the static VirtuosoUtils.janusOwner. Setup clears it before learning, so this player
 * becomes the first learner, and teardown clears it again for the next test.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.TempJanusMenu;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JanusSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance janus;

    @BeforeEach
    void learn() {
        VirtuosoUtils.janusOwner = null;
        game.perform("learn virtuoso:janus");
        janus = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.JANUS.get()).orElseThrow();
    }

    @AfterEach
    void noOwner() {
        VirtuosoUtils.janusOwner = null;
    }

    @Test
    void modificationSpeedsTheUserAndSlottedKeepsASeveranceBlade() {
        // Stepping the mode with back comes before the tick and the press.
        game.perform("mode virtuoso:janus back");
        game.perform("tick");
        // After a tick, SEVERANCE_BLADE reports 19 through m_19564_.
        assertEquals(19, game.player.m_21124_(TensuraMobEffects.SEVERANCE_BLADE.get()).m_19564_());
        game.perform("press virtuoso:janus");
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.J_SPEED.get()));
        // The press gives J_SPEED and a cooldown of 300.
        assertEquals(300, janus.getCoolDown());
    }

    @Test
    void separationTakesTheCommonAndExtraSkillsOfAWeakerTarget() {
        // 100000 base magicule against the other entity's 100 EP makes the other clearly weaker.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setEP(game.other, 100));
        SkillAPI.getSkillsFrom(game.other).learnSkill(ExtraSkills.SAGE.get());
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.PUNISHER.get());
        // The other entity is moved to (0, 0, 3) before the press.
        game.other.m_6034_(0, 0, 3);
        game.perform("mode virtuoso:janus");
        game.perform("press virtuoso:janus");
        assertTrue(SkillUtils.hasSkill(game.player, ExtraSkills.SAGE.get()));
        // SAGE moves: the player gains it and the other entity loses it.
        assertFalse(SkillUtils.hasSkill(game.other, ExtraSkills.SAGE.get()));
        // PUNISHER is not taken by the player.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.PUNISHER.get()));
        // The separation costs 15000, from 100000 to 85000.
        assertEquals(85000, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }

    @Test
    void constructionOpensItsMenuOnlyWithARequiredSkill() {
        janus.setMode(4);
        game.perform("press virtuoso:janus");
        // Without a required skill, pressing opens no menu.
        assertEquals(null, game.player.f_36096_);
        game.perform("learn virtuoso:robotnic");
        game.perform("press virtuoso:janus");
        assertInstanceOf(TempJanusMenu.class, game.player.f_36096_);
        // After learning robotnic, the same press opens TempJanusMenu, with LEMEGETON among its
        // skills.
        assertTrue(((TempJanusMenu) Minecraft.m_91087_().openedMenu).getSkills().contains(VUniqueSkills.LEMEGETON.getId()));
    }

    @Test
    void theFirstLearnerOwnsItAndOthersCannotUseIt() {
        // Setup made this player the owner.
        assertEquals(game.player.m_20148_(), VirtuosoUtils.janusOwner);
        for (var skill : new com.github.manasmods.manascore.api.skills.ManasSkill[]{VUniqueSkills.MODIFIER.get(), ExtraSkills.ALL_SEEING_EYE.get()}) {
            SkillAPI.getSkillsFrom(game.other).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.other).getSkill(skill).orElseThrow().setMastery(100000);
        }
        // The other entity has Modifier and All-Seeing Eye mastered, but cannot obtain Janus while
        // someone else owns it.
        assertFalse(TensuraSkillCapability.obtainSkill(game.other, VUltimateSkills.JANUS.get()));
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUltimateSkills.JANUS.get());
        SkillAPI.getSkillsFrom(game.other).getSkill(VUltimateSkills.JANUS.get()).orElseThrow().setMode(5);
        TensuraSkillCapability.setSkillInSlot(game.other, VUltimateSkills.JANUS.get(), 0);
        TensuraSkillCapability.pressSkill(game.other, 0);
        // Even with the skill forced on through learnSkill, mode 5 and slot 0, pressing it gives
        // the other entity no J_SPEED.
        assertFalse(game.other.m_21023_(VirtuosoMobEffects.J_SPEED.get()));
    }
}
