/*
 * Tests the effects that hurt or hinder their target. The afflict helper sets the other entity's
 * health, then has the player put an effect on it for 100 ticks. Ticking the game then applies the
 * effect, and the tests read health, attributes and who is credited as the attacker. Resistance
 * and Haniel skills are learned on the other entity and toggled on to show which effects they
 * weaken or keep off. A last test puts the sovereign effect on the player itself.
 */
package com.github.selvebex.virtuoso.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class DamagingEffectsTest {
    final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /** The player puts the effect on the other entity, which has the given health. */
    private void afflict(RegistryObject<MobEffect> effect, int amplifier, float health) {
        game.other.m_21051_(Attributes.f_22276_).m_22100_(health);
        game.other.m_21153_(health);
        // The player is passed as the source, which the mercy test relies on when it checks who is
        // credited.
        SkillHelper.addEffectWithSource(game.other, game.player, effect.get(), 100, amplifier);
    }

    private void toggledOnOther(ManasSkill skill) {
        SkillAPI.getSkillsFrom(game.other).learnSkill(skill);
        SkillAPI.getSkillsFrom(game.other).getSkill(skill).orElseThrow().setToggled(true);
    }

    @Test
    void holyBurnDealsTwoALevelEachSecond() {
        // Amplifier 1 is level two. Over 40 ticks (two seconds), health falls from 20 to 12, which
        // is 8 points at 2 per level per second.
        afflict(VirtuosoMobEffects.HOLY_BURN, 1, 20);
        game.perform("tick 40");
        assertEquals(12, game.other.m_21223_());
    }

    @Test
    void spinHurtsAndSlowsAndAbnormalConditionResistanceTakesALevelOff() {
        // At amplifier 2, one tick takes 32 of 100 health and leaves f_22279_ at 0.055.
        afflict(VirtuosoMobEffects.SPIN, 2, 100);
        game.perform("tick");
        assertEquals(68, game.other.m_21223_());
        assertEquals(0.055, game.other.m_21133_(Attributes.f_22279_), 1e-6);
        game.other.m_21195_(VirtuosoMobEffects.SPIN.get());
        // With the resistance toggled, amplifier 1 is lowered a level. The expected result is no
        // damage at all over 20 ticks.
        toggledOnOther(ResistanceSkills.ABNORMAL_CONDITION_RESISTANCE.get());
        afflict(VirtuosoMobEffects.SPIN, 1, 100);
        game.perform("tick 20");
        assertEquals(100, game.other.m_21223_());
    }

    @Test
    void tuskGoresAndWeakensButNullificationTakesALevelOff() {
        // One tick at amplifier 1 takes 32 of 100 health and brings f_22281_ to 0. With
        // nullification toggled, the same amplifier leaves health untouched.
        afflict(VirtuosoMobEffects.TUSK, 1, 100);
        game.perform("tick");
        assertEquals(68, game.other.m_21223_());
        assertEquals(0, game.other.m_21133_(Attributes.f_22281_));
        game.other.m_21195_(VirtuosoMobEffects.TUSK.get());
        toggledOnOther(ResistanceSkills.ABNORMAL_CONDITION_NULLIFICATION.get());
        afflict(VirtuosoMobEffects.TUSK, 1, 100);
        game.perform("tick 20");
        assertEquals(100, game.other.m_21223_());
    }

    @Test
    void mercyStrikesForItsCasterEveryHalfSecondAndForgivenessEveryQuarterPastTheHurtPause() {
        // At amplifier 2, 20 ticks take 64 of 1000 health, and the player, as the source, must be
        // the very object m_21188_ returns.
        afflict(VirtuosoMobEffects.MERCY, 2, 1000);
        game.perform("tick 20");
        assertEquals(936, game.other.m_21223_());
        assertSame(game.player, game.other.m_21188_());
        game.other.m_21195_(VirtuosoMobEffects.MERCY.get());
        // Forgiveness at amplifier 1 takes 512 of 1000 health in only 10 ticks.
        afflict(VirtuosoMobEffects.FORGIVENESS, 1, 1000);
        game.perform("tick 10");
        assertEquals(488, game.other.m_21223_());
    }

    @Test
    void toggledHanielKeepsSpinAndMercyOffHoweverTheyAreAdded() {
        // The three effects are added by three different routes. Mercy and spin must be kept off
        // whichever route is used, while holy burn still lands, which shows the block does not
        // cover every effect.
        toggledOnOther(VUltimateSkills.HANIEL.get());
        game.other.m_147207_(new MobEffectInstance(VirtuosoMobEffects.MERCY.get(), 100, 1), game.player);
        SkillHelper.checkThenAddEffectSource(game.other, game.player, VirtuosoMobEffects.SPIN.get(), 100, 1);
        game.other.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HOLY_BURN.get(), 100, 1));
        assertFalse(game.other.m_21023_(VirtuosoMobEffects.MERCY.get()));
        assertFalse(game.other.m_21023_(VirtuosoMobEffects.SPIN.get()));
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.HOLY_BURN.get()));
    }

    @Test
    void sovereignImprisonmentHoldsStillDrainsMagiculeAndGroundsUntilItEnds() {
        // 20000 base magicule and f_35935_ set to true give the effect something to drain and to
        // clear. After one tick, half the magicule (10000) remains and the flag is false.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(20000, game.player));
        game.player.m_150110_().f_35935_ = true;
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SOVEREIGN.get(), 20, 1));
        // f_22279_ is 0 as soon as the effect is added. After 19 more ticks, when the 20-tick
        // effect is over, it is back at 0.1.
        assertEquals(0, game.player.m_21133_(Attributes.f_22279_));
        game.perform("tick");
        assertEquals(10000, TensuraPlayerCapability.getMagicule(game.player));
        assertFalse(game.player.m_150110_().f_35935_);
        game.perform("tick 19");
        assertEquals(0.1, game.player.m_21133_(Attributes.f_22279_), 1e-6);
    }
}
