/*
 * Checks that Da Vinci deconstructs a chosen skill the way Turing does. The skill is removed,
 * 10000 goes into Da Vinci's own storedMP, the skill's id is marked in Da Vinci's analyzedSkills
 * and the cool-down is 30. Output is discarded because only skill state is asserted.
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

class RequestVinciDeconPacketTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /** The handler casts the skill it holds to DaVinci's (it cast it to Turing's, and threw). */
    @Test
    void daVinciDeconstructsTheChosenSkillIntoStoredMagicule() {
        game.perform("learn virtuoso:davinci");
        game.perform("learn virtuoso:concentrator");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        ManasSkillInstance davinci = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.DAVINCI.get()).orElseThrow();
        game.perform("press virtuoso:davinci");
        game.perform("choose virtuoso:concentrator");

        assertFalse(SkillUtils.hasSkill(game.player, VExtraSkills.CONCENTRATOR.get()));
        // This is the same storedMP key the design tests spend from, so deconstruction fills the
        // store that Da Vinci later builds skills out of.
        assertEquals(10000, davinci.getOrCreateTag().m_128459_("storedMP"), 1e-9);
        // Deconstructing through Da Vinci also records the skill in Da Vinci's own analyzedSkills,
        // keyed by its full id.
        assertTrue(davinci.getOrCreateTag().m_128469_("analyzedSkills").m_128471_("virtuoso:concentrator"));
        assertEquals(30, davinci.getCoolDown());
    }
}
