/*
 * Tests the Goibniu ultimate mode by mode: taking a skill from the other entity, raising the
 * barrier, a toggled speed bonus, opening an upgrade menu for the other entity, and obtaining it.
 * Setup learns the skill and keeps its instance, so tests can pick modes by number with setMode
 * instead of stepping with the mode command. The obtain test forgets the skill first, so
 * obtainSkill is checked from scratch.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.Goibniu2Menu;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GoibniuSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance goibniu;

    @BeforeEach
    void learn() {
        game.perform("learn virtuoso:goibniu");
        goibniu = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.GOIBNIU.get()).orElseThrow();
    }

    @Test
    void incorporateTakesASkillFromTheTargetLookedAt() {
        // The other entity is given PUNISHER so there is a skill to take.
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.PUNISHER.get());
        game.perform("press virtuoso:goibniu");
        assertTrue(SkillUtils.hasSkill(game.player, VUniqueSkills.PUNISHER.get()));
        // A successful take sets a cooldown of 300.
        assertEquals(300, goibniu.getCoolDown());
    }

    @Test
    void interlockRaisesTheBarrierByFiveTimesMaxHealth() {
        // Mode 3 is set directly rather than stepped to.
        goibniu.setMode(3);
        game.perform("press virtuoso:goibniu");
        // Barrier goes to five times max health: with 20 health, 5 × 20 = 100.
        assertEquals(100, game.player.m_21133_(TensuraAttributeRegistry.BARRIER.get()), 1e-9);
    }

    @Test
    void toggledItSpeedsTheUserUpUntilToggledOff() {
        double speed = game.player.m_21133_(Attributes.f_22279_);
        game.perform("toggle virtuoso:goibniu");
        // Toggling on adds 0.02 to the value read before.
        assertEquals(speed + 0.02, game.player.m_21133_(Attributes.f_22279_), 1e-9);
        game.perform("tick");
        // One tick while toggled gives one point of mastery.
        assertEquals(1, goibniu.getMastery());
        game.perform("toggle virtuoso:goibniu");
        // Toggling off removes exactly the 0.02 again.
        assertEquals(speed, game.player.m_21133_(Attributes.f_22279_), 1e-9);
    }

    @Test
    void synergizeOpensTheTargetsUpgradeMenu() {
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUltimateSkills.HANIEL.get());
        // A mastered Haniel on the target gives it an upgrade path for the menu to list.
        SkillAPI.getSkillsFrom(game.other).getSkill(VUltimateSkills.HANIEL.get()).orElseThrow().setMastery(100000);
        goibniu.setMode(4);
        game.perform("press virtuoso:goibniu");
        assertInstanceOf(Goibniu2Menu.class, game.player.f_36096_);
        Goibniu2Menu menu = (Goibniu2Menu) Minecraft.m_91087_().openedMenu;
        // The menu records which entity it acts on by UUID, and its skill list includes HAMIEL.
        assertEquals(game.other.m_20148_(), menu.getTargetUUID());
        assertTrue(menu.getSkills().contains(OptimalSkills.HAMIEL.getId()));
    }

    @Test
    void obtainedWithBothRulesAndItsFourPrerequisites() {
        // Setup already learned Goibniu, so it is forgotten here for obtainSkill to grant it anew.
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VUltimateSkills.GOIBNIU.get());
        for (ManasSkill skill : new ManasSkill[]{VUltimateSkills.WAYLAND.get(), VUltimateSkills.HORME.get(), VExtraSkills.MYSTIC_AURA.get(), VMysticArts.DIMENSIONAL.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(100000);
        }
        // With ULT_OBTAINMENT off, the attempt is blocked even with all four prerequisites
        // mastered.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.GOIBNIU.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.GOIBNIU.get()));
        // Wayland and Horme are consumed; Mystic Aura and Dimensional are not checked.
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.WAYLAND.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.HORME.get()));
    }
}
