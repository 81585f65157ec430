/*
 * Checks that a toggled pressurizer skill raises the player's magicule by one percent of the
 * maximum magicule attribute on each tick. The test drives a silent Example game through text
 * commands (learn, toggle, tick) and reads the result back from the player capability.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class PressurizerSkillTest {
    @Test
    void toggledItAddsAPercentOfTheMaximumMagiculeEachTick() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:pressurizer");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseMagicule(10000, game.player);
            cap.setMagicule(5000);
        });
        // The gain is read only after the base is set to 10000, so it follows whatever maximum
        // that base produces rather than a fixed number.
        double gain = game.player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) * 0.01;
        game.perform("toggle virtuoso:pressurizer");
        game.perform("tick 2");
        // Two ticks from 5000 give 5000 plus twice the gain; with a maximum of 10000 that is 5000
        // + 2 * 100 = 5200.
        assertEquals(5000 + 2 * gain, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }
}
