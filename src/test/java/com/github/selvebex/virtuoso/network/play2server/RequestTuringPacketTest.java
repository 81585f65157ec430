/*
 * Checks Turing's deconstruct path in a single pass. With Turing, Concentrator and 100000 base
 * magicule, pressing Turing and choosing Concentrator removes the skill and adds 10000 to Turing's
 * storedMP. It also records Concentrator in analyzedSkills and sets a cool-down of 30. Output goes
 * to a null stream because no message is checked.
 */
package com.github.selvebex.virtuoso.network.play2server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class RequestTuringPacketTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void turingDeconstructsTheChosenSkillAndRecordsItAsAnalyzed() {
        game.perform("learn virtuoso:turing");
        game.perform("learn virtuoso:concentrator");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        ManasSkillInstance turing = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.TURING.get()).orElseThrow();
        game.perform("press virtuoso:turing");
        game.perform("choose virtuoso:concentrator");

        assertFalse(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
        // Robotnic gets 5000 from the same deconstruction, so Turing stores twice as much.
        assertEquals(10000, turing.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        // analyzedSkills is a nested tag keyed by the full skill id, here virtuoso:concentrator,
        // and that entry must read true.
        assertTrue(turing.getOrCreateTag().m_128469_("analyzedSkills").m_128471_("virtuoso:concentrator"));
        assertEquals(30, turing.getCoolDown());
    }
}
