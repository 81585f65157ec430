/*
 * Exercises the DaVinci ultimate in four ways: absorbing EP from a held item into a stored pool,
 * opening a menu of the user's skills, paying toggled buffs from that pool, and obtaining the
 * skill from Turing and Janus. The storedMP tag on the skill instance is the shared state that the
 * absorb, tick and obtain paths all read or write. VirtuosoUtils.janusOwner is static, so it
 * outlives the per-test harness and is cleared after each test.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.VinciDeconMenu;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DaVinciSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Looks the DaVinci instance up fresh on each call. orElseThrow fails the test if the skill is
     * absent, so each use comes after learning or obtaining it.
     */
    private ManasSkillInstance davinci() {
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAVINCI.get()).orElseThrow();
    }

    /**
     * Sets the base magicule through the player capability; nothing happens if the capability is
     * absent.
     */
    private void magicule(double amount) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(amount, game.player));
    }

    @AfterEach
    void noOwner() {
        // The Turing test learns Janus, which sets this static owner. Clearing it keeps that owner
        // from leaking into later tests in the same run.
        VirtuosoUtils.janusOwner = null;
    }

    @Test
    void itemModeAbsorbsTheHeldItemsEp() {
        game.perform("learn virtuoso:davinci");
        magicule(10000);
        double aura = TensuraPlayerCapability.getBaseAura(game.player);
        ItemStack stack = new ItemStack(Items.f_42415_);
        // The EP value goes into the stack's tag under the key "EP", which item mode is expected
        // to absorb.
        stack.m_41784_().m_128347_("EP", 30000);
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // One mode step moves off the default mode; the data-mode test shows that the default mode
        // opens the menu instead.
        game.perform("mode virtuoso:davinci");
        game.perform("press virtuoso:davinci");
        // Absorbing consumes the stack itself, as checked through m_41619_.
        assertTrue(stack.m_41619_());
        // The whole 30000 EP reaches the base aura, the same 30000 is kept in storedMP, and all
        // 10000 magicule set before the press is spent.
        assertEquals(aura + 30000, TensuraPlayerCapability.getBaseAura(game.player), 1e-9);
        assertEquals(30000, davinci().getOrCreateTag().m_128459_("storedMP"), 1e-9);
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void dataModeOpensTheMenuOfTheUsersSkills() {
        game.perform("learn virtuoso:davinci");
        magicule(20000);
        game.perform("press virtuoso:davinci");
        assertInstanceOf(VinciDeconMenu.class, game.player.f_36096_);
        // DAVINCI is the only learned skill, so the menu's list holds exactly its id.
        assertEquals(java.util.List.of(VUltimateSkills.DAVINCI.getId()), ((VinciDeconMenu) Minecraft.m_91087_().openedMenu).getSkills());
    }

    @Test
    void toggledEachTickPaysForItsBuffsFromTheStoreWhenMagiculeIsShort() {
        game.perform("learn virtuoso:davinci");
        magicule(10000);
        // The store starts at 30000 while magicule is only 10000, so the buffs have to draw on the
        // store.
        davinci().getOrCreateTag().m_128347_("storedMP", 30000);
        game.perform("toggle virtuoso:davinci");
        game.perform("tick 2");
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.J_SPEED.get()));
        // Two ticks take 25000 from the store, leaving 5000 of the 30000.
        assertEquals(5000, davinci().getOrCreateTag().m_128459_("storedMP"), 1e-9);
    }

    @Test
    void learnedFromAMasteredTuringWithEnoughStoredMagicule() {
        // The requirement is read from the config, so the test follows whatever threshold is set.
        int required = VirtuosoConfig.INSTANCE.skillsConfig.davinciStoredRequirement.get();
        game.perform("learn virtuoso:turing");
        game.perform("learn virtuoso:janus");
        // Every learned skill, Turing and Janus alike, is mastered, so mastery is not what blocks
        // the first attempt.
        SkillAPI.getSkillsFrom(game.player).getLearnedSkills().forEach(instance -> instance.setMastery(100000));
        ManasSkillInstance turing = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.TURING.get()).orElseThrow();
        // The stored amount is 500 above the requirement, so the excess can be traced into the new
        // skill.
        turing.getOrCreateTag().m_128347_("storedMP", required + 500);
        game.server.m_129900_().m_46170_(VirtuosoGamerules.HIGH_ULTIMATES).m_46246_(false, game.server);
        // With HIGH_ULTIMATES off, the attempt fails even though every other condition holds.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.DAVINCI.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.HIGH_ULTIMATES).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.DAVINCI.get()));
        // The requirement is deducted and the 500 excess carries into DaVinci's storedMP. For
        // example, a requirement of 1000 means 1500 stored and 500 kept.
        assertEquals(500, davinci().getOrCreateTag().m_128459_("storedMP"), 1e-9);
        // Both prerequisites are removed once DaVinci is obtained.
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.TURING.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUltimateSkills.JANUS.get()));
    }
}
