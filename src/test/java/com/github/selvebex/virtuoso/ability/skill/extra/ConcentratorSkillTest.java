/*
 * Covers the Concentrator extra skill. Toggled, it refills magicule each tick up to the base
 * value. Pressed, it turns one empty element core into an Akasha fragment, but only once it and
 * seven domination skills are mastered. It can be obtained only above one million EP.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ConcentratorSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    @Test
    void toggledItRefillsMagiculeByAHalfPercentOfTheMaximumUpToTheBase() {
        game.perform("learn virtuoso:concentrator");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseMagicule(10000, game.player);
            cap.setMagicule(9000);
        });
        // The gain per tick is 0.5% of the MAX_MAGICULE attribute, read before the toggle. For
        // example, a maximum of 10000 would give 50, and 9000 + 50 stays under the 10000 cap that
        // Math.min applies.
        double gain = game.player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) * 0.005;
        game.perform("toggle virtuoso:concentrator");
        game.perform("tick");
        assertEquals(Math.min(10000, 9000 + gain), TensuraPlayerCapability.getMagicule(game.player), 1e-6);
        // After 400 more ticks the value sits at the base of 10000 and goes no higher.
        game.perform("tick 400");
        assertEquals(10000, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }

    @Test
    void aPressInfusesAnEmptyElementCoreOnlyWithSevenMasteredDominations() {
        game.perform("learn virtuoso:concentrator");
        // The stack holds two cores, so a failed press reads 2 and a successful one reads 1.
        ItemStack core = new ItemStack(TensuraMaterialItems.ELEMENT_CORE_EMPTY.get(), 2);
        game.player.m_21008_(InteractionHand.MAIN_HAND, core);
        // The first entry is Concentrator itself, followed by seven dominations. Each press in the
        // loop comes before that entry is mastered, so every press there lacks at least one of
        // them and leaves both cores.
        ManasSkill[] dominations = {VExtraSkills.CONCENTRATOR.get(), ExtraSkills.FLAME_DOMINATION.get(), ExtraSkills.WATER_DOMINATION.get(), ExtraSkills.WIND_DOMINATION.get(),
                ExtraSkills.EARTH_DOMINATION.get(), ExtraSkills.GRAVITY_DOMINATION.get(), ExtraSkills.LIGHTNING_DOMINATION.get(), ExtraSkills.SPATIAL_DOMINATION.get()};
        for (ManasSkill skill : dominations) {
            game.perform("press virtuoso:concentrator");
            assertEquals(2, core.m_41613_());
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
        }
        // With all eight mastered, one press uses up one core and puts a FRAGMENT_AKASHA into the
        // inventory list f_35974_.
        game.perform("press virtuoso:concentrator");
        assertEquals(1, core.m_41613_());
        assertTrue(game.player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(VMiscItems.FRAGMENT_AKASHA.get())));
    }

    @Test
    void obtainedOnlyAboveAMillionEP() {
        // Exactly 1000000 EP is refused and 1000001 is accepted, so the bound is strictly greater
        // than a million.
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 1000000));
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
        TensuraEPCapability.getFrom(game.player).ifPresent(cap -> cap.setEP(game.player, 1000001));
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
    }
}
