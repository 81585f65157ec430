/*
 * Tests the robotnic skill's item mode and its data mode. Item mode absorbs the EP tag of the held
 * stack, and data mode opens a RobotnicMenu listing the player's learned skills for the player's
 * own UUID. Each test builds its own Example locally. The menu is read from the static Minecraft
 * instance's openedMenu field, and the test clears that field so the second press can show whether
 * another menu opens.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.RobotnicMenu;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RobotnicSkillTest {
    @Test
    void itemModeAbsorbsTheHeldItemsEpIntoAura() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:robotnic");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(5000, game.player));
        // Base aura is captured before the press so the gain can be checked as a difference.
        double aura = TensuraPlayerCapability.getBaseAura(game.player);
        ItemStack stack = new ItemStack(Items.f_42415_);
        // Of the 2000 EP on the stack, 1000 shows up as added base aura and 1000 as the instance's
        // storedMP tag.
        stack.m_41784_().m_128347_("EP", 2000);
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack);

        game.perform("mode virtuoso:robotnic");
        game.perform("press virtuoso:robotnic");

        ManasSkillInstance instance = SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROBOTNIC.get()).orElseThrow();
        assertEquals(aura + 1000, TensuraPlayerCapability.getBaseAura(game.player), 1e-9);
        // The stack reads empty afterwards, so the item is used up, and the press sets a cooldown
        // of 30.
        assertTrue(stack.m_41619_());
        assertEquals(1000, instance.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        assertEquals(30, instance.getCoolDown());
    }

    @Test
    void dataModeOpensTheMenuWithTheLearnedSkills() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:robotnic");
        // Learning traitor as well gives the menu a two-entry list, expected in learn order.
        game.perform("learn virtuoso:traitor");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1500, game.player));
        game.perform("press virtuoso:robotnic");
        RobotnicMenu menu = (RobotnicMenu) Minecraft.m_91087_().openedMenu;
        assertEquals(List.of(new ResourceLocation("virtuoso:robotnic"), new ResourceLocation("virtuoso:traitor")), menu.getSkills());
        assertEquals(game.player.m_20148_(), menu.getTargetUUID());
        // openedMenu is cleared so the null check below shows the second press opened nothing. The
        // magicule going from 1500 to 500 shows that only the first press spent its 1000.
        Minecraft.m_91087_().openedMenu = null;
        game.perform("press virtuoso:robotnic");
        assertNull(Minecraft.m_91087_().openedMenu);
        assertEquals(500, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }
}
