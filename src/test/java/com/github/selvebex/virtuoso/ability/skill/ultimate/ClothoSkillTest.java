/*
 * Tests clotho, whose owner lives in the static VirtuosoUtils.clothoOwner. learnRooted clears the
 * owner, marks the player as rooted through the Virtuoso capability, learns clotho and keeps the
 * instance in the clotho field. noOwner clears the owner after each test. The tests cover
 * surviving one death of a kind during the countdown, the locked copy that a second learner gets,
 * the retrieval menu of missing skills, and the mode that opens and deletes another player's
 * skills through a network packet.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.SkillClothoMenu2;
import com.github.selvebex.virtuoso.menu.SkillDeleteMenu;
import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoDeletePacket;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClothoSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance clotho;

    @BeforeEach
    void learnRooted() {
        VirtuosoUtils.clothoOwner = null;
        // Set before learning; the other player, who is never marked rooted, ends up with a copy
        // at mastery -1.
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setRooted(true));
        game.perform("learn virtuoso:clotho");
        clotho = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.CLOTHO.get()).orElseThrow();
    }

    @AfterEach
    void noOwner() {
        VirtuosoUtils.clothoOwner = null;
    }

    @Test
    void eachKindOfDeathIsSurvivedOnceUntilTheCountdownEnds() {
        // A 100-point hit of this damage source is survived once, and health is restored to the
        // full 20.
        game.player.m_6469_(DamageSource.f_19318_, 100);
        assertTrue(game.player.m_6084_());
        assertEquals(20, game.player.m_21223_());
        game.perform("tick");
        // One tick later the cooldown is at least 595, so the countdown has started.
        assertTrue(clotho.getCoolDown() >= 595);

        game.player.f_19802_ = 0;
        game.player.m_6469_(DamageSource.f_19318_, 100);
        // f_19802_ is zeroed and the same kind of death is dealt during the countdown; this time
        // the player dies.
        assertFalse(game.player.m_6084_());
    }

    @Test
    void withoutRootTheLearnedSkillIsLocked() {
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUltimateSkills.CLOTHO.get());
        // The other's copy has mastery -1, and ownership stays with the player.
        assertEquals(-1, SkillAPI.getSkillsFrom(game.other).getSkill(VUltimateSkills.CLOTHO.get()).orElseThrow().getMastery());
        assertEquals(game.player.m_20148_(), VirtuosoUtils.clothoOwner);
    }

    @Test
    void retrievalOpensTheMenuOfSkillsTheUserLacks() {
        game.perform("mode virtuoso:clotho");
        game.perform("press virtuoso:clotho");
        // The player's open container is the retrieval menu, and the client's opened menu targets
        // the player itself.
        assertInstanceOf(SkillClothoMenu2.class, game.player.f_36096_);
        SkillClothoMenu2 menu = (SkillClothoMenu2) Minecraft.m_91087_().openedMenu;
        assertEquals(game.player.m_20148_(), menu.getTargetUUID());
        // The menu lists punisher, which the player lacks, and leaves out arawn.
        assertTrue(menu.getSkills().contains(VUniqueSkills.PUNISHER.getId()));
        assertFalse(menu.getSkills().contains(VUltimateSkills.ARAWN.getId()));
    }

    @Test
    void trueRootOpensTheTargetsSkillsAndDeletingOneKeepsTheCooldownThroughTheTick() {
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.PUNISHER.get());
        // Mode 3 is set on the instance directly instead of being stepped to with mode commands.
        clotho.setMode(3);
        game.perform("press virtuoso:clotho");
        SkillDeleteMenu menu = (SkillDeleteMenu) Minecraft.m_91087_().openedMenu;
        assertEquals(game.other.m_20148_(), menu.getTargetUUID());
        // The menu lists exactly the target's one learned skill, punisher.
        assertEquals(List.of(VUniqueSkills.PUNISHER.getId()), menu.getSkills());
        VirtuosoNetwork.sendToServer(new RequestClothoDeletePacket(VUniqueSkills.PUNISHER.getId(), game.other.m_20148_()));
        // The delete request carries the skill id and the target's UUID; once it is handled, the
        // target no longer has punisher.
        assertFalse(SkillUtils.hasSkill(game.other, VUniqueSkills.PUNISHER.get()));
        game.perform("tick 2");
        // Two ticks after the deletion the cooldown is still at least 1790, so the tick does not
        // clear it.
        assertTrue(clotho.getCoolDown() >= 1790);
    }
}
