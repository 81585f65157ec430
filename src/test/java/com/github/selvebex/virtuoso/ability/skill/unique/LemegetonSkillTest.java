/*
 * Tests the Lemegeton unique skill in four parts: what learning it grants, seal mode, the held
 * dimension field, and blocking skill attacks while slotted. The learn helper learns the skill,
 * sets base magicule and returns the stored instance, so each test can fund it and read its
 * cooldown. Seal mode is the default, and one mode step gives the dimension field. The last test
 * uses no magicule at all and relies on slot 0 alone.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.mojang.datafixers.util.Pair;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class LemegetonSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Learns Lemegeton, funds it with the given base magicule and returns its instance for
     * cooldown checks.
     */
    private ManasSkillInstance learn(double magicule) {
        game.perform("learn virtuoso:lemegeton");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(magicule, game.player));
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LEMEGETON.get()).orElseThrow();
    }

    @Test
    void learningGrantsConcentratorFreeOfItsCost() {
        // Base magicule is set before learning here, so any charge made while learning shows in
        // the base value.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        game.perform("learn virtuoso:lemegeton");

        assertTrue(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
        // Base magicule goes from 100000 to 70000: learning takes 30000, and granting Concentrator
        // adds nothing further.
        assertEquals(70000, TensuraPlayerCapability.getBaseMagicule(game.player), 1e-9);
    }

    @Test
    void sealModeBindsAWeakSpiritualTarget() {
        learn(50000);
        // game.other gets an anonymous Race with zero aura and magicule ranges that reports itself
        // as spiritual. That makes it the weak spiritual target the seal needs.
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setRace(game.other, new Race(Race.Difficulty.EASY) {
            public double getBaseHealth() {return 20;}
            public double getBaseAttackDamage() {return 1;}
            public double getBaseAttackSpeed() {return 4;}
            public double getKnockbackResistance() {return 0;}
            public double getJumpHeight() {return 1;}
            public double getMovementSpeed() {return 0.1;}
            public Pair<Double, Double> getBaseAuraRange() {return Pair.of(0.0, 0.0);}
            public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(0.0, 0.0);}
            public boolean isSpiritual() {return true;}
        }, false));
        // The press uses the default seal mode.
        game.perform("press virtuoso:lemegeton");

        // After sealing, game.other's temporary owner is the player's UUID.
        assertEquals(game.player.m_20148_(), TensuraEPCapability.getFrom(game.other).orElseThrow(IllegalStateException::new).getTemporaryOwner());
        // Sealing sets a cooldown of 300.
        assertEquals(300, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LEMEGETON.get()).orElseThrow().getCoolDown());
    }

    @Test
    void heldDimensionFieldPaysMagiculeToAbsorbPhysicalHits() {
        learn(10000);
        game.perform("mode virtuoso:lemegeton");
        // One mode step selects the field, which is pressed and then held for 1 before the blow of
        // 10.
        game.perform("press virtuoso:lemegeton");
        game.perform("hold virtuoso:lemegeton 1");
        game.player.m_6469_(DamageSource.m_19344_(game.other), 10);

        // The player stays at full health because the field absorbed the blow.
        assertEquals(game.player.m_21233_(), game.player.m_21223_());
        // The field's cost is lowered by the Concentrator it granted; the absorbed hit is not.
        assertEquals(10000 - 5000 * 0.66 - 500, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }

    @Test
    void aSlottedSkillBlocksASkillAttackAndPutsItOnCooldown() {
        // Mastery and magicule are both 0, so only the slot placement below can explain the block.
        ManasSkillInstance instance = learn(0);
        TensuraSkillCapability.setSkillInSlot(game.player, VUniqueSkills.LEMEGETON.get(), 0);
        // game.other learns Telepathy so its own instance can ride on the damage source.
        SkillUtils.learnSkill(game.other, CommonSkills.TELEPATHY.get());
        ManasSkillInstance telepathy = SkillAPI.getSkillsFrom(game.other).getSkill(CommonSkills.TELEPATHY.get()).orElseThrow();

        // The blow of 5 carrying Telepathy must not land.
        assertFalse(game.player.m_6469_(DamageSourceHelper.turnTensura(DamageSource.m_19344_(game.other)).setSkill(telepathy), 5));

        // The blocked skill gets a cooldown of 300.
        assertEquals(300, telepathy.getCoolDown());
        // Lemegeton itself gets a cooldown of 30 for blocking.
        assertEquals(30, instance.getCoolDown());
    }
}
