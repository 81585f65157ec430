/*
 * Tests one tick of the Lonely unique skill with 5000 base magicule and a game.other whose health
 * is raised to 100. That single tick must halve game.other's health, slow it, and charge the
 * player 1000 magicule.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class LonelySkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void eachTickSlowsAndHurtsWeakerEntitiesNearby() {
        game.perform("learn virtuoso:lonely");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(5000, game.player));
        // Maximum and current health of 100 let the loss read as a share: 50 left is half.
        game.other.m_21051_(Attributes.f_22276_).m_22100_(100);
        game.other.m_21153_(100);
        // No toggle or press is needed, because the effect runs on the tick once the skill is
        // learned.
        game.perform("tick");

        assertEquals(50, game.other.m_21223_(), 1e-6);
        // The slowness effect has level value 6.
        assertEquals(6, game.other.m_21124_(MobEffects.f_19597_).m_19564_());
        // The tick costs 1000, taking magicule from 5000 to 4000.
        assertEquals(4000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }
}
