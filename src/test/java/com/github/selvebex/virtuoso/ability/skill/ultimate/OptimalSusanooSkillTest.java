/*
 * Checks the optimal counter of Optimal Susano'o. After one mode step and a press, a CounterActive
 * flag in the skill tag arms the counter. The first attack on the player is then cancelled and
 * clears the flag, and the attacker's attribute recovers over the following ticks.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Memoires.trmysticism.util.TimerUtils;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class OptimalSusanooSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void optimalCounterCancelsTheNextAttack() {
        game.perform("learn virtuoso:optimal_susanoo");
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.OPTIMAL_SUSANOO.get()).orElseThrow();
        game.perform("mode virtuoso:optimal_susanoo");
        game.perform("press virtuoso:optimal_susanoo");
        assertTrue(instance.getOrCreateTag().m_128471_("CounterActive"));
        // While the counter is armed, the player's attribute reads 0; after the blocked hit it
        // reads 1, and the attacker's reads 0 until it is back at 4 after 100 ticks.
        assertEquals(0, game.player.m_21133_(Attributes.f_22281_));

        // The damage call returns false and health stays at the full 20, so the 5 damage was
        // cancelled, not reduced.
        assertFalse(game.player.m_6469_(DamageSource.m_19344_(game.other), 5));
        assertEquals(20, game.player.m_21223_());
        assertFalse(instance.getOrCreateTag().m_128471_("CounterActive"));
        assertEquals(1, game.player.m_21133_(Attributes.f_22281_));
        assertEquals(0, game.other.m_21133_(Attributes.f_22283_));
        game.perform("tick 100");
        assertEquals(4, game.other.m_21133_(Attributes.f_22283_));
        // The timer is looked up by name, so stopping it here keeps it from running on after the
        // test.
        TimerUtils.getOrCreateTimer("Susano'o").stop();
    }
}
