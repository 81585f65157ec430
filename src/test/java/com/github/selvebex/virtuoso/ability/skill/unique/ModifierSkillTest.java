/*
 * Exercises the modifier skill's craft, separate and modify modes. Each test learns the skill with
 * a chosen magicule budget, steps its mode with text commands and presses it. Results are read
 * from the player's open menu field, the skills each entity holds, a block in the world, and the
 * held item's enchantments. The modify test reaches its mode with a single backward mode step.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.menu.DegenerateCraftingMenu;
import com.github.manasmods.tensura.menu.DegenerateEnchantmentMenu;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ModifierSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Base magicule is a parameter because each test sets the budget it needs: 0 for crafting and
     * unwaxing, 1000 for taking skills, and 15000 for enchanting.
     */
    private void learn(double magicule) {
        game.perform("learn virtuoso:modifier");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
    }

    @Test
    void craftModeOpensTheCraftingMenuOrWhenSneakingTheEnchantingOne() {
        learn(0);
        game.perform("press virtuoso:modifier");
        assertInstanceOf(DegenerateCraftingMenu.class, game.player.f_36096_);

        // m_20260_(true) is the only change between the two presses, so any difference in the menu
        // that opens comes from it.
        game.player.m_20260_(true);
        game.perform("press virtuoso:modifier");
        assertInstanceOf(DegenerateEnchantmentMenu.class, game.player.f_36096_);
    }

    @Test
    void separateModeTakesTheCommonSkillsOfAWeakerTarget() {
        learn(1000);
        SkillUtils.learnSkill(game.other, CommonSkills.TELEPATHY.get());
        // The other entity is placed at (0, 0, 3) before the mode step so that the separate press
        // has a target to act on.
        game.other.m_6034_(0, 0, 3);
        game.perform("mode virtuoso:modifier");
        game.perform("press virtuoso:modifier");

        assertTrue(SkillUtils.hasSkill(game.player, CommonSkills.TELEPATHY.get()));
        assertFalse(SkillUtils.hasSkill(game.other, CommonSkills.TELEPATHY.get()));
    }

    @Test
    void separateModeUnwaxesTheWaxedCopperInView() {
        learn(0);
        // The player is placed at (0.5, 0, 0.5) and the block is set at (0, 1, 2), one up and two
        // along z, where the press has to find it.
        game.player.m_6034_(0.5, 0, 0.5);
        BlockPos pos = new BlockPos(0, 1, 2);
        game.player.m_9236_().m_46597_(pos, Blocks.f_152571_.m_49966_());
        game.perform("mode virtuoso:modifier");
        game.perform("press virtuoso:modifier");

        // The test passes only if the f_152571_ block set above has become f_152504_.
        assertSame(Blocks.f_152504_, game.player.m_9236_().m_8055_(pos).m_60734_());
    }

    @Test
    void modifyModeEnchantsTheHeldItem() {
        // 15000 is exactly what one enchanting press spends, since the check below expects 0 left.
        learn(15000);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42416_));
        game.perform("mode virtuoso:modifier back");
        game.perform("press virtuoso:modifier");

        assertEquals(1, game.player.m_21205_().getAllEnchantments().size());
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        // One press sets a cooldown of 120 on the player's own modifier instance.
        assertEquals(120, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.MODIFIER.get()).orElseThrow().getCoolDown());
    }
}
