/*
 * Tests the smelter skill. A press turns one held raw iron into one or two ingots, and a held raw
 * block into nine or ten ingots. The skill can be obtained only above 100000 EP. Each test method
 * gets a new instance and so its own Example game with discarded output. The count helper measures
 * how many ingots reached the player's inventory.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class SmelterSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    /**
     * Adds up the sizes of every stack in the inventory list that matches the item, so ingots
     * spread over several slots are all counted.
     */
    int count(net.minecraft.world.item.Item item) {
        return game.player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void aPressSmeltsOneHeldRawIronIntoOneOrTwoIngotsAndARawBlockIntoNineOrTen() {
        game.perform("learn virtuoso:smelter");
        ItemStack raw = new ItemStack(Items.f_151050_, 3);
        game.player.m_21008_(InteractionHand.MAIN_HAND, raw);
        game.perform("press virtuoso:smelter");
        // One press uses exactly one raw item from the held stack of three, leaving two.
        assertEquals(2, raw.m_41613_());
        // The yield is random, so both one and two ingots are accepted.
        assertTrue(count(Items.f_42416_) == 1 || count(Items.f_42416_) == 2);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_150995_));
        // The ingots already gained are recorded so that the block press is measured as a
        // difference.
        int ingots = count(Items.f_42416_);
        game.perform("press virtuoso:smelter");
        assertTrue(count(Items.f_42416_) - ingots == 9 || count(Items.f_42416_) - ingots == 10);
        // The single block is used up, so the main hand ends empty.
        assertTrue(game.player.m_21205_().m_41619_());
    }

    @Test
    void obtainedOnlyAboveAHundredThousandEP() {
        // Exactly 100000 EP is refused, so the bound is strict; 100001 is the first value that
        // passes.
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 100000));
        game.perform("obtain virtuoso:smelter");
        assertFalse(SkillUtils.hasSkill(game.player, VExtraSkills.SMELTER.get()));
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 100001));
        game.perform("obtain virtuoso:smelter");
        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.SMELTER.get()));
    }
}
