/*
 * Tests the Horme ultimate in four ways: raising enchantments on the held item, opening a menu of
 * reachable upgrades, a cut against the target's spiritual health, and a toggled dodge. Setup
 * learns the skill, keeps its instance and sets 200000 base magicule before each test.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.TrueOptimizeMenu;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HormeSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance horme;

    @BeforeEach
    void learn() {
        game.perform("learn virtuoso:horme");
        horme = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.HORME.get()).orElseThrow();
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(200000, game.player));
    }

    @Test
    void optimizeRaisesTheHeldItemsEnchantments() {
        ItemStack sword = new ItemStack(Items.f_42415_);
        // Two enchantments are set, at levels 2 and 1, before the item goes into the main hand.
        sword.m_41663_(Enchantments.f_44977_, 2);
        sword.m_41663_(Enchantments.f_44965_, 1);
        game.player.m_21008_(InteractionHand.MAIN_HAND, sword);
        game.perform("press virtuoso:horme");
        // The level 2 enchantment ends at 10 and the level 1 at 6.
        assertEquals(10, sword.getEnchantmentLevel(Enchantments.f_44977_));
        assertEquals(6, sword.getEnchantmentLevel(Enchantments.f_44965_));
        // No enchantment is added; only the existing two are raised.
        assertEquals(2, sword.getAllEnchantments().size());
        // Optimize sets a cooldown of 120.
        assertEquals(120, horme.getCoolDown());
    }

    @Test
    void trueOptimizeOpensTheMenuOfReachableUpgrades() {
        game.perform("learn virtuoso:haniel");
        // A mastered Haniel is what makes HAMIEL reachable.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.HANIEL.get()).orElseThrow().setMastery(100000);
        game.perform("mode virtuoso:horme");
        game.perform("press virtuoso:horme");
        assertInstanceOf(TrueOptimizeMenu.class, game.player.f_36096_);
        // The list holds exactly HAMIEL, the one upgrade open to the player's skills.
        assertEquals(java.util.List.of(OptimalSkills.HAMIEL.getId()), ((TrueOptimizeMenu) Minecraft.m_91087_().openedMenu).getSkills());
    }

    @Test
    void infallibleCutStrikesAFifthOfTheTargetsSoul() {
        horme.setMastery(100000);
        game.other.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()).m_22100_(100);
        // Max and current spiritual health of the target are both 100, so the fraction taken reads
        // directly.
        TensuraEPCapability.setSpiritualHealth(game.other, 100);
        game.perform("mode virtuoso:horme back");
        game.perform("press virtuoso:horme");
        // A fifth is taken: 100 − 100 / 5 = 80, with a cooldown of 60.
        assertEquals(80, TensuraEPCapability.getSpiritualHealth(game.other), 1e-9);
        assertEquals(60, horme.getCoolDown());
    }

    @Test
    void toggledItDodgesBlowsFromTheLiving() {
        game.perform("toggle virtuoso:horme");
        game.player.m_6469_(DamageSource.m_19344_(game.other), 5);
        // A blow from a living attacker does no damage.
        assertEquals(20, game.player.m_21223_(), 1e-6);
        game.player.m_6469_(DamageSource.f_19318_, 5);
        // The static f_19318_ source, which names no attacker here, still lowers health.
        assertTrue(game.player.m_21223_() < 20);
    }
}
