/*
 * Tests the Root unique skill: when it may be obtained, how the readSkills compound in its tag
 * drives the retrieval menu and is filled by analysis, and how recorded death types raise mastery
 * and cut later damage. The root helper looks the instance up afresh on each call instead of
 * caching it. The obtainment test needs this because it forgets and re-obtains the skill between
 * lookups.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class RootSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance root() {
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROOT.get()).orElseThrow();
    }

    @Test
    void obtainedOnlyWhenAcknowledged() {
        game.perform("learn virtuoso:traitor");
        // Holding Traitor alone is not enough. After addAcknowledgement, obtainSkill still returns
        // false, yet a Root instance appears with mastery -1. Only after that instance is
        // forgotten and the capability's acknowledged flag is set does obtainSkill return true,
        // with mastery 0 and Traitor already recorded in readSkills.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.ROOT.get()));
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROOT.get()).isEmpty());
        VirtuosoUtils.addAcknowledgement(game.player, true);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.ROOT.get()));
        assertEquals(-1, root().getMastery());
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VUniqueSkills.ROOT.get());
        game.player.getCapability(VirtuosoPlayerCapability.CAPABILITY).ifPresent(cap -> cap.setAcknowledged(true));
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.ROOT.get()));
        assertEquals(0, root().getMastery());
        assertTrue(root().getOrCreateTag().m_128469_("readSkills").m_128471_("virtuoso:traitor"));
    }

    @Test
    void retrievalListsReadSkillsNotBannedNorUltimate() {
        game.perform("learn virtuoso:root");
        CompoundTag read = new CompoundTag();
        // Three skills are marked read, but only virtuoso:spin appears in the mode 2 menu; the
        // test name gives the reasons for leaving out the other two as banned or ultimate.
        for (String id : new String[]{"virtuoso:spin", "virtuoso:faerune", "virtuoso:raziel"}) read.m_128379_(id, true);
        root().getOrCreateTag().m_128365_("readSkills", read);
        root().setMode(2);
        game.perform("press virtuoso:root");
        // The menu is read from Minecraft.m_91087_().openedMenu and cast, so the press must leave
        // a SkillRootMenu2 open or the cast throws; its target UUID is the player's own.
        SkillRootMenu2 menu = (SkillRootMenu2) Minecraft.m_91087_().openedMenu;
        assertEquals(List.of(new ResourceLocation("virtuoso:spin")), menu.getSkills());
        assertEquals(game.player.m_20148_(), menu.getTargetUUID());
    }

    @Test
    void analyzeReadsTheTargetsSkillAppraisalAnalyses() {
        game.perform("learn virtuoso:root");
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.TRAITOR.get());
        root().setMode(3);
        // Mode 3 on a target holding Traitor records it in readSkills and sets cooldown 10, and
        // one tick later the cooldown must still be at least 9. Mode 1 afterwards is expected to
        // leave the player with analysis level 6.
        game.perform("press virtuoso:root");
        assertTrue(root().getOrCreateTag().m_128469_("readSkills").m_128471_("virtuoso:traitor"));
        assertEquals(10, root().getCoolDown());
        game.perform("tick");
        assertTrue(root().getCoolDown() >= 9);
        root().setMode(1);
        game.perform("press virtuoso:root");
        assertEquals(6, TensuraSkillCapability.getFrom(game.player).orElseThrow(IllegalStateException::new).getAnalysisLevel());
    }

    @Test
    void aRecordedDeathTypeHalvesThatDamage() {
        game.perform("learn virtuoso:root");
        int mastery = root().getMastery();
        // The first lethal hit of a source type raises mastery by 1. Health is then set back to 20
        // and f_19802_ zeroed. A hit of 4 of the same type, now from the other entity, leaves 18,
        // so only half of the 4 lands.
        game.player.m_6469_(DamageSource.m_19344_(game.player), 100);
        assertEquals(mastery + 1, root().getMastery());
        game.player.m_21153_(20);
        game.player.f_19802_ = 0;
        game.player.m_6469_(DamageSource.m_19344_(game.other), 4);
        assertEquals(18, game.player.m_21223_(), 1e-6);
    }

    @Test
    void aSecondDeathOfTheSameTypeGivesNoMastery() {
        game.perform("learn virtuoso:root");
        int mastery = root().getMastery();
        game.player.m_6469_(DamageSource.m_19344_(game.player), 100);
        // A second lethal hit of the same source type must leave mastery where the first one put
        // it.
        game.player.m_21153_(20);
        game.player.f_19802_ = 0;
        game.player.m_6469_(DamageSource.m_19344_(game.player), 100);
        assertEquals(mastery + 1, root().getMastery());
    }
}
