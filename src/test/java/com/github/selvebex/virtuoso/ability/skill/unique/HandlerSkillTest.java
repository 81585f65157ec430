/*
 * Tests the Handler unique skill's two modes. In the default mode a press optimizes the held item:
 * a diamond sword with Sharpness 2 is raised to 5, keeps only that enchantment, and the press
 * costs magicule and sets a cooldown. After one mode step, a press opens a HandlerMenu aimed at
 * the player.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.HandlerMenu;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class HandlerSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void optimizeRaisesTheHeldItemsEnchantmentsToTheirFixedLevel() {
        game.perform("learn virtuoso:handler");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(40000, game.player));
        // The wield command puts a diamond sword with Sharpness 2 in the main hand.
        game.perform("wield minecraft:diamond_sword minecraft:sharpness 2");
        game.perform("press virtuoso:handler");

        // Sharpness goes from 2 to 5, and no other enchantment is added.
        assertEquals(5, game.player.m_21205_().getEnchantmentLevel(Enchantments.f_44977_));
        assertEquals(1, game.player.m_21205_().getAllEnchantments().size());
        // Handler pays seven tenths of the cost.
        assertEquals(40000 * 0.3, TensuraPlayerCapability.getMagicule(game.player), 1e-2);
        // The press sets a cooldown of 120.
        assertEquals(120, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.HANDLER.get()).orElseThrow().getCoolDown());
    }

    @Test
    void skillOptimizationModeOpensTheHandlerMenu() {
        game.perform("learn virtuoso:handler");
        // One mode step switches from optimizing items to optimizing skills.
        game.perform("mode virtuoso:handler");
        game.perform("press virtuoso:handler");

        // The open menu must be a HandlerMenu whose target UUID is the player's own.
        assertEquals(game.player.m_20148_(), assertInstanceOf(HandlerMenu.class, game.player.f_36096_).getTargetUUID());
    }
}
