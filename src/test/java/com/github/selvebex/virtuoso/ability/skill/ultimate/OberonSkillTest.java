/*
 * Tests the Oberon ultimate skill, whose mode 4 press moves the player and the nearby second
 * entity into the AVALON dimension. Setup learns the skill, sets mastery 2000 and mode 4 and
 * presses once, so every test starts inside Avalon. Teardown fetches the timer named from
 * OberonEnterAvalon and the player's UUID from TimerUtils by that name and stops it.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Memoires.trmysticism.util.TimerUtils;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OberonSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance instance;

    @BeforeEach
    void intoAvalon() {
        game.perform("learn virtuoso:oberon");
        instance = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.OBERON.get()).orElseThrow();
        instance.setMastery(2000);
        instance.setMode(4);
        game.perform("press virtuoso:oberon");
    }

    @AfterEach
    void stopTimer() {
        TimerUtils.getOrCreateTimer("OberonEnterAvalon" + game.player.m_20148_()).stop();
    }

    @Test
    void avalonTakesThoseNearForATimeAndTheUserUntilItLeaves() {
        assertSame(VirtuosoDimensions.AVALON, game.player.m_9236_().m_46472_());
        assertEquals(90, game.player.m_20186_());
        assertSame(VirtuosoDimensions.AVALON, game.other.m_9236_().m_46472_());

        // After 3600 ticks the second entity must be back in Level.f_46428_ with m_20189_ at 5,
        // while the player stays in Avalon. Only the later press, made after m_20260_(true),
        // brings the player back, sets cooldown 720 and removes OriginalPositions from persistent
        // data.
        game.perform("tick 3600");
        assertSame(Level.f_46428_, game.other.m_9236_().m_46472_());
        assertEquals(5, game.other.m_20189_());
        assertSame(VirtuosoDimensions.AVALON, game.player.m_9236_().m_46472_());

        game.player.m_20260_(true);
        game.perform("press virtuoso:oberon");
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());
        assertEquals(720, instance.getCoolDown());
        assertFalse(game.player.getPersistentData().m_128441_("OriginalPositions"));
    }

    @Test
    void outsideAvalonTheUserIsNotHealedToMaxEachTick() {
        // This test leaves Avalon first, then sets m_21153_ to 5 and ticks once. The value must
        // stay below m_21233_, which ties any healing to the full value to being inside Avalon.
        game.player.m_20260_(true);
        game.perform("press virtuoso:oberon");
        game.player.m_21153_(5);
        game.perform("tick 1");
        assertTrue(game.player.m_21223_() < game.player.m_21233_());
    }

    @Test
    void toggledItsHitsMakeTheTargetFragile() {
        game.perform("attack");
        assertFalse(game.other.m_21023_(TensuraMobEffects.FRAGILITY.get()));
        game.perform("toggle virtuoso:oberon");
        // f_19802_ on the target is zeroed between the two attacks, the same reset the Root tests
        // make between hits. The first attack, made before the toggle, must not apply FRAGILITY.
        game.other.f_19802_ = 0;
        game.perform("attack");
        assertTrue(game.other.m_21023_(TensuraMobEffects.FRAGILITY.get()));
    }

    @Test
    void loggingOutSendsThoseTakenBack() {
        // No leave press is made; removing the player from the server must still return the second
        // entity to Level.f_46428_.
        game.server.leavePlayer(game.player);
        assertSame(Level.f_46428_, game.other.m_9236_().m_46472_());
    }
}
