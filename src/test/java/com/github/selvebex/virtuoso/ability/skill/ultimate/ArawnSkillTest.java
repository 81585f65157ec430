/*
 * Tests arawn, whose owner is held in the static VirtuosoUtils.arawnOwner. noOwner clears that
 * field before and after every test, so one test's learner cannot affect the next. The soul helper
 * sets both the maximum spiritual health attribute and the current value, so that exact losses can
 * be read. The tests cover the soul-hound mode, the default punishment press, and the rule that a
 * later player cannot obtain or use the skill while an owner exists.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArawnSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Runs on both sides of each test because arawnOwner is static and outlives the test instance.
     */
    @BeforeEach
    @AfterEach
    void noOwner() {
        VirtuosoUtils.arawnOwner = null;
    }

    /**
     * Sets the maximum spiritual health and the current spiritual health to the same amount.
     */
    private void soul(ServerPlayer player, double health) {
        player.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()).m_22100_(health);
        TensuraEPCapability.setSpiritualHealth(player, health);
    }

    @Test
    void soulHoundHitsTheSoulOfThePlayerLookedAt() {
        game.perform("learn virtuoso:arawn");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(20000, game.player));
        // The target gets 2500 soul points and 100 spiritual health; the press below must take 25
        // of that health.
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setSoulPoints(2500));
        soul(game.other, 100);
        // One mode step moves from the default punishment to the soul hound.
        game.perform("mode virtuoso:arawn");
        game.perform("press virtuoso:arawn");

        assertEquals(75, TensuraEPCapability.getSpiritualHealth(game.other), 1e-9);
        // The press costs 10000 of the 20000 magicule.
        assertEquals(10000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
        assertEquals(600, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ARAWN.get()).orElseThrow().getCoolDown());

        // With no one in front it still cools down.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ARAWN.get()).orElseThrow().setCoolDown(0);
        // The other is moved 50 blocks along z before the second press.
        game.other.m_6034_(0, 0, 50);
        game.perform("press virtuoso:arawn");
        assertEquals(600, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ARAWN.get()).orElseThrow().getCoolDown());
    }

    @Test
    void punishmentStrikesAPlayerHitByItsEp() {
        game.perform("learn virtuoso:arawn");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(20000, game.player));
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseMagicule(50000, game.other));
        soul(game.other, 100);
        // The other gets 1000 maximum health and full health, so the strike is measured without
        // killing it.
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
        // The punishment is the other's base EP divided by 1000.
        double punishment = TensuraPlayerCapability.getBaseEP(game.other) / 1000;
        game.perform("press virtuoso:arawn");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        // Spiritual health drops by the full punishment, while health drops only by its integer
        // part, as the int cast in the expected value shows.
        assertEquals(100 - punishment, TensuraEPCapability.getSpiritualHealth(game.other), 1e-4);
        assertEquals(1000 - (int) punishment, game.other.m_21223_(), 1e-3);
        // Punishment sets a 300 cooldown, half of the soul hound's 600.
        assertEquals(300, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.ARAWN.get()).orElseThrow().getCoolDown());
    }

    @Test
    void theFirstLearnerOwnsItUnderTrueUltimate() {
        game.perform("learn virtuoso:punisher");
        // Learning arawn while punisher is known makes the player the owner and removes punisher.
        assertTrue(SkillAPI.getSkillsFrom(game.player).learnSkill(VUltimateSkills.ARAWN.get()));
        assertEquals(game.player.m_20148_(), VirtuosoUtils.arawnOwner);
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.PUNISHER.get()).isEmpty());

        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.PUNISHER.get());
        SkillAPI.getSkillsFrom(game.other).getSkill(VUniqueSkills.PUNISHER.get()).orElseThrow().setMastery(100000);
        ItemStack sword = new ItemStack(Items.f_42415_);
        sword.m_41663_(VirtuosoEnchantments.LOYAL_SHINE.get(), 1);
        game.other.m_21008_(InteractionHand.MAIN_HAND, sword);
        // Even with mastered punisher and a sword enchanted with loyal shine, the other is refused
        // while the player owns arawn.
        assertFalse(TensuraSkillCapability.obtainSkill(game.other, VUltimateSkills.ARAWN.get()));

        // a copy the other holds anyway stays unusable
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUltimateSkills.ARAWN.get());
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseMagicule(20000, game.other));
        SkillAPI.getSkillsFrom(game.other).getSkill(VUltimateSkills.ARAWN.get()).orElseThrow().setMode(2);
        TensuraSkillCapability.setSkillInSlot(game.other, VUltimateSkills.ARAWN.get(), 0);
        TensuraSkillCapability.pressSkill(game.other, 0);
        // Magicule stays at 20000, so the press from slot 0 in mode 2 did nothing for the
        // non-owner.
        assertEquals(20000, TensuraPlayerCapability.getMagicule(game.other), 1e-9);

        // The owner and the other's copy are cleared and punisher is set up again. The sword is
        // still held, so the same conditions now succeed, which shows ownership was the block.
        VirtuosoUtils.arawnOwner = null;
        SkillAPI.getSkillsFrom(game.other).forgetSkill(VUltimateSkills.ARAWN.get());
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.PUNISHER.get());
        SkillAPI.getSkillsFrom(game.other).getSkill(VUniqueSkills.PUNISHER.get()).orElseThrow().setMastery(100000);
        assertTrue(TensuraSkillCapability.obtainSkill(game.other, VUltimateSkills.ARAWN.get()));
    }
}
