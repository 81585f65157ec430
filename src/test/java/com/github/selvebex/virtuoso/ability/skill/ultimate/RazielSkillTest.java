/*
 * Tests Raziel's analysis and retrieval modes, its death record, and how it is obtained from Root.
 * Analysis (mode 3) writes the target's skills as true flags under readSkills in the Raziel tag.
 * Retrieval (mode 2) opens a SkillRootMenu2 that lists what was read. Tests that need a working
 * skill set acknowledgement on VirtuosoPlayerCapability first. The obtainment test shows that an
 * unacknowledged Raziel arrives with mastery -1.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class RazielSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * The instance is fetched again on each call rather than cached, and orElseThrow turns a
     * missing Raziel into an immediate failure.
     */
    private ManasSkillInstance raziel() {
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.RAZIEL.get()).orElseThrow();
    }

    @Test
    void analysisRecordsTheTargetsSkillsWhichRetrievalOffers() {
        // Acknowledgement is set before learning, and the target learns Great Sage so that
        // analysis has something to read.
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setAcknowledged(true));
        SkillAPI.getSkillsFrom(game.other).learnSkill(UniqueSkills.GREAT_SAGE.get());
        game.perform("learn virtuoso:raziel");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        raziel().setMode(3);
        game.perform("press virtuoso:raziel");
        // The skill's id is the key, for example tensura:great_sage maps to true, and analysis
        // leaves a cooldown of 10.
        assertTrue(raziel().getOrCreateTag().m_128469_("readSkills").m_128471_("tensura:great_sage"));
        assertEquals(10, raziel().getCoolDown());

        raziel().setMode(2);
        // The cooldown is cleared so the analysis cooldown does not block the retrieval press.
        raziel().setCoolDown(0);
        game.perform("press virtuoso:raziel");
        // The menu is read from the client's opened menu and must contain the id that analysis
        // recorded.
        SkillRootMenu2 menu = (SkillRootMenu2) Minecraft.m_91087_().openedMenu;
        assertTrue(menu.getSkills().contains(new ResourceLocation("tensura", "great_sage")));
    }

    @Test
    void retrievalWithNothingReadOpensAnEmptyList() {
        // Learned unacknowledged, it reads nothing and is locked until it is unlocked.
        game.perform("learn virtuoso:raziel");
        // Mastery 0 replaces the locked value of -1 seen in the last test, so the press goes
        // through and opens a list with nothing read.
        raziel().setMastery(0);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        raziel().setMode(2);
        game.perform("press virtuoso:raziel");
        // Here the menu is taken from the player's open container rather than from the client.
        assertTrue(((SkillRootMenu2) game.player.f_36096_).getSkills().isEmpty());
    }

    @Test
    void theDeathRecordStaysReadableOnTheDeadAndIsKeptThroughRespawn() {
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setAcknowledged(true));
        game.perform("learn virtuoso:raziel");
        // A 1000-point hit kills the player; the first compound in the deaths list has generic
        // set, and the respawn check shows the entry survives.
        game.player.m_6469_(DamageSource.f_19318_, 1000);
        assertTrue(raziel().getOrCreateTag().m_128437_("deaths", Tag.TAG_COMPOUND).m_128728_(0).m_128471_("generic"));
        game.perform("respawn");
        assertTrue(raziel().getOrCreateTag().m_128437_("deaths", Tag.TAG_COMPOUND).m_128728_(0).m_128471_("generic"));
    }

    @Test
    void obtainedFromMasteredRootUnlessTheRuleIsOffAndLockedUntilAcknowledged() {
        game.perform("learn virtuoso:root");
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROOT.get()).orElseThrow().setMastery(100000);
        // With ULT_OBTAINMENT off, obtaining fails and Raziel is not added at all; with it on,
        // obtainSkill still returns false but Raziel is added with mastery -1 and Root is
        // consumed, which is the locked state named in the test.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.RAZIEL.get()));
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.RAZIEL.get()).isEmpty());
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.RAZIEL.get()));
        assertEquals(-1, raziel().getMastery());
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.ROOT.get()));
    }
}
