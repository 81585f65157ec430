/*
 * Tests acedia. With enough magicule, a press makes the player apathetic and starts a 90 cooldown,
 * after which an absorbed hit heals. A press short of magicule changes nothing. An attack by the
 * other player is absorbed into aura. Obtaining it from apathy needs mastered apathy, a depth
 * below -100, a particular pair of held items and the ultimate-obtainment game rule. The magicule
 * helper sets the base magicule through the player capability.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class AcediaSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    private void magicule(double amount) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(amount, game.player));
    }

    @Test
    void pressMakesTheUserApatheticAndThenEveryHitIsAbsorbed() {
        game.perform("learn virtuoso:acedia");
        // 100000 base magicule pays for the press, while the 10000 used in the short-of-magicule
        // test does not.
        magicule(100000);
        game.perform("press virtuoso:acedia");
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.APATHETIC.get()));
        assertEquals(90, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ACEDIA.get()).orElseThrow().getCoolDown());

        // Health is lowered to 10 so that any change from a hit is visible in either direction.
        game.player.m_21153_(10);
        // One hit in ten is absorbed by chance alone, without the heal that the apathetic absorption gives.
        for (int i = 0; i < 20 && game.player.m_21223_() == 10; i++) game.player.m_6469_(DamageSource.m_19344_(game.other), 5);
        // The first hit that changes health ends the loop. It must have raised health from 10 to
        // 20 rather than lowered it to 5.
        assertEquals(20, game.player.m_21223_());
    }

    @Test
    void theOthersAttackIsAbsorbedIntoAura() {
        game.perform("learn virtuoso:acedia");
        double aura = TensuraPlayerCapability.getAura(game.player);
        game.perform("other attack");
        // The attack leaves health at the full 20 and raises aura by exactly 1.
        assertEquals(20, game.player.m_21223_());
        assertEquals(aura + 1, TensuraPlayerCapability.getAura(game.player));
    }

    @Test
    void pressShortOfMagiculeDoesNothing() {
        game.perform("learn virtuoso:acedia");
        magicule(10000);
        game.perform("press virtuoso:acedia");
        assertFalse(game.player.m_21023_(VirtuosoMobEffects.APATHETIC.get()));
        // Magicule stays at 10000, so a failed press spends nothing.
        assertEquals(10000, TensuraPlayerCapability.getMagicule(game.player));
    }

    @Test
    void learnedBelowMinus100WithTheToolsUnlessTheRuleIsOff() {
        game.perform("learn virtuoso:apathy");
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.APATHY.get()).orElseThrow().setMastery(10000);
        // The player is moved to y = -120, below the -100 bound.
        game.player.m_6034_(0, -120, 0);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TensuraToolItems.HIHIIROKANE_HOE.get()));
        game.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(VMiscItems.FRAGMENT_AKASHA.get()));
        // Every other condition is already met, so the game rule is the only thing that changes
        // between the failure and the success.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.ACEDIA.get()));

        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.ACEDIA.get()));
        // Obtaining acedia removes apathy from the player.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.APATHY.get()));
    }
}
