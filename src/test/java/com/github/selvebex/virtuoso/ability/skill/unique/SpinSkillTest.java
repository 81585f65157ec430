/*
 * Tests the spin skill's obtain requirement, its throw mode, and its spiral mode and slotted hits.
 * Obtaining it needs both thrower and spiral manipulation at maximum mastery, and doing so also
 * grants spiral domination. Throw mode pushes a close target without using the held item, but
 * throws one item at a target farther away. Five ticks after the throw, the target's m_6084_ reads
 * false.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SpinSkillTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    ManasSkillInstance spin(double magicule) {
        game.perform("learn virtuoso:spin");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.SPIN.get()).orElseThrow();
    }

    @Test
    void obtainedOnlyWithThrowerAndSpiralMastered() {
        // The first obtain fails because neither prerequisite is learned. Each one is then learned
        // and raised to maximum mastery before trying again.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.SPIN.get()));
        for (ManasSkill skill : new ManasSkill[]{UniqueSkills.THROWER.get(), VExtraSkills.SPIRAL_MANIPULATION.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
        }
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.SPIN.get()));
        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.SPIRAL_DOMINATION.get()));
    }

    @Test
    void throwModePushesCloseElseThrowsHeldItem() {
        spin(8000);
        ItemStack diamonds = new ItemStack(Items.f_42415_, 2);
        game.player.m_21008_(InteractionHand.MAIN_HAND, diamonds);
        // At distance 3 the press pushes: the target's velocity length becomes 1.0 and both
        // diamonds stay in hand.
        game.other.m_6034_(0, 0, 3);
        game.perform("press virtuoso:spin");
        assertEquals(1.0, game.other.m_20184_().m_82553_(), 1e-6);
        assertEquals(2, diamonds.m_41613_());
        // At distance 5, with the velocity reset to zero, the press throws one diamond instead of
        // pushing.
        game.other.m_6034_(0, 0, 5);
        game.other.m_20256_(Vec3.f_82478_);
        game.perform("press virtuoso:spin");
        assertEquals(1, diamonds.m_41613_());
        game.perform("tick 5");
        assertFalse(game.other.m_6084_());
    }

    @Test
    void spiralModeAndSlottedHitsSpin() {
        // A base magicule of 4000 is enough for the spiral press, which applies SPIN for 60 and
        // sets a cooldown of 20.
        ManasSkillInstance spin = spin(4000);
        game.perform("mode virtuoso:spin");
        game.perform("press virtuoso:spin");
        assertEquals(60, game.other.m_21124_(VirtuosoMobEffects.SPIN.get()).m_19557_());
        assertEquals(20, spin.getCoolDown());
        // The cooldown and the SPIN effect are both cleared, so the slotted hit below is seen on
        // its own: it adds SPIN with m_19564_ of 1 and sets a shorter cooldown of 7.
        spin.setCoolDown(0);
        game.other.m_21195_(VirtuosoMobEffects.SPIN.get());
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertEquals(1, game.other.m_21124_(VirtuosoMobEffects.SPIN.get()).m_19564_());
        assertEquals(7, spin.getCoolDown());
    }
}
