/*
 * Exercises three projectile-style attacks against a target whose starting value is raised to
 * 1000. Each test runs near a stone structure at z=3 and z=4, built before every test. The Yeshua
 * breath is checked for damage, for burn attribution and for black fire left on the low row. The
 * Lugh arrow and a hand-built DeathArrowProjectile are each fired and then advanced by ticks
 * through Example.perform.
 */
package com.github.selvebex.virtuoso.entity.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.entity.magic.projectile.DeathArrowProjectile;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VirtuosoProjectilesTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    /**
     * Read once when the test instance is built; the setup blocks and blackFires both use this
     * same level.
     */
    private final Level level = game.player.m_9236_();

    @BeforeEach
    void aTougherTargetBehindAWall() {
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
        // A large magicule base, so skill costs in these tests are not limited by the player's
        // pool.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(10000000, game.player));
        // For each x from -2 to 2, places one block at (x,0,3) and a column four high (y 0 to 3)
        // at z=4, giving a low row in front of a taller wall, each five wide.
        for (int x = -2; x <= 2; x++) {
            level.m_46597_(new BlockPos(x, 0, 3), Blocks.f_50069_.m_49966_());
            for (int y = 0; y < 4; y++) level.m_46597_(new BlockPos(x, y, 4), Blocks.f_50069_.m_49966_());
        }
    }

    /**
     * lughOwner is static and outlives each test instance, so it is cleared to keep one test's
     * owner from leaking into the next.
     */
    @AfterEach
    void noOwner() {
        VirtuosoUtils.lughOwner = null;
    }

    /**
     * Counts BLACK_FIRE blocks on the five positions just above the low row (y=1, z=3, x -2 to 2),
     * so the result ranges from 0 to 5.
     */
    private int blackFires() {
        int fires = 0;
        for (int x = -2; x <= 2; x++) if (level.m_8055_(new BlockPos(x, 1, 3)).m_60734_() == TensuraBlocks.BLACK_FIRE.get()) fires++;
        return fires;
    }

    @Test
    void yeshuasHolyFlameBreathBurnsWhatItTouchesAndSetsBlackFireAtTheWall() {
        game.perform("learn virtuoso:yeshua");
        // Mode 3 selects the breath before the press; setting it after the press would leave the
        // earlier mode active.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.YESHUA.get()).orElseThrow().setMode(3);
        game.perform("press virtuoso:yeshua");
        // After one held tick the target must already have lost some value and must have the
        // player recorded as the HOLY_BURN source.
        game.perform("hold virtuoso:yeshua 1");
        assertTrue(game.other.m_21223_() < 1000);
        assertEquals(game.player, TensuraEffectsCapability.getEffectSource(game.other, VirtuosoMobEffects.HOLY_BURN.get()));
        // Ten more held ticks give the breath time to reach the low row, where blackFires looks.
        game.perform("hold virtuoso:yeshua 10");
        assertTrue(blackFires() > 0);
    }

    @Test
    void lughsLifeArrowFliesThroughTheWallToItsTarget() {
        game.perform("learn virtuoso:lugh");
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.LUGH.get()).orElseThrow().setMode(3);
        // Sets the current magicule pool to 200000 after learning, so the press has magicule to
        // spend.
        TensuraPlayerCapability.setMagicule(game.player, 200000);
        game.perform("press virtuoso:lugh");
        game.perform("tick 5");
        // Five ticks after the press, the target's m_6084_ must read false.
        assertFalse(game.other.m_6084_());
    }

    @Test
    void aDeathArrowPiercesTheWallAndStrikesOnce() {
        DeathArrowProjectile arrow = new DeathArrowProjectile(level, game.player);
        // With the target starting at 1000, a 50-point arrow leaves 950.
        arrow.setDamage(50);
        // The arrow is aimed from the player's position and facing, then added to the level so
        // ticks move it.
        arrow.setPosAndShoot(game.player);
        level.m_7967_(arrow);
        game.perform("tick 10");
        // Exactly 950 after ten ticks means one 50-point strike; a second strike would leave 900.
        assertEquals(950, game.other.m_21223_(), 1e-3);
        // m_213877_ reads true, so the arrow no longer stays in the level after its hit.
        assertTrue(arrow.m_213877_());
    }
}
