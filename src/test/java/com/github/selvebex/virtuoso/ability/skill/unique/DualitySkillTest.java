/*
 * Tests the Duality unique skill's two stances against a blow of 4 from game.other. The learn
 * helper gives the player 5000 base magicule. Pressing right away uses the force stance, and one
 * mode step before the press gives the object stance. The third test puts both entities in force
 * stance and checks that a reflected hit is not bounced back a second time.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class DualitySkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Learns Duality and funds it with 5000 base magicule, enough for the 2000 the force stance
     * costs here.
     */
    private void learn() {
        game.perform("learn virtuoso:duality");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(5000, game.player));
    }

    @Test
    void forceStanceReflectsAPhysicalHitOntoTheAttacker() {
        learn();
        game.perform("press virtuoso:duality");

        game.player.m_6469_(DamageSource.m_19344_(game.other), 4);

        // game.other ends at 16, so the full 4 from its own blow came back to it, starting from
        // 20.
        assertEquals(16, game.other.m_21223_(), 1e-6);
        // The reflection costs 2000, taking magicule from 5000 to 3000.
        assertEquals(3000, TensuraPlayerCapability.getMagicule(game.player), 1e-9);
    }

    @Test
    void objectStanceHalvesDamageTakenAndCountsIt() {
        learn();
        // One mode step before the press switches to the object stance.
        game.perform("mode virtuoso:duality");
        game.perform("press virtuoso:duality");

        game.player.m_6469_(DamageSource.m_19344_(game.other), 4);

        // The player takes 2 of the 4, so health goes from 20 to 18. Nothing is reflected, so
        // game.other stays at 20.
        assertEquals(18, game.player.m_21223_(), 1e-6);
        assertEquals(20, game.other.m_21223_(), 1e-6);
        // The skill's damageTaken tag adds up the 2 points actually taken.
        assertEquals(2, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.DUALITY.get()).orElseThrow().getOrCreateTag().m_128457_("damageTaken"), 1e-6);
    }

    @Test
    void aHitReflectedOntoAnAttackerInForceStanceIsNotReflectedAgain() {
        learn();
        game.perform("press virtuoso:duality");
        // game.other learns and funds Duality too, and presses it, so it is also in force stance.
        game.perform("other learn virtuoso:duality");
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseMagicule(5000, game.other));
        game.perform("other press virtuoso:duality");

        game.player.m_6469_(DamageSource.m_19344_(game.other), 4);

        // game.other ends at 16, not lower, so the reflected 4 was applied once and not reflected
        // again.
        assertEquals(16, game.other.m_21223_(), 1e-6);
    }
}
