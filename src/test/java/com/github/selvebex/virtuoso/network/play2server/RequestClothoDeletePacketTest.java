/*
 * Checks Clotho's delete mode: with the player rooted and the other entity holding Concentrator,
 * pressing Clotho in mode 3 and choosing that skill removes it from the other entity and puts
 * Clotho on an 1800 cooldown.
 */
package com.github.selvebex.virtuoso.network.play2server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class RequestClothoDeletePacketTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void clothoDeletesTheChosenSkillOfTheTargetLookedAt() {
        // Frees the static Clotho owner slot so learning Clotho is not blocked by an earlier
        // owner.
        VirtuosoUtils.clothoOwner = null;
        // The rooted flag is set before Clotho is learned.
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setRooted(true));
        game.perform("learn virtuoso:clotho");
        ManasSkillInstance clotho = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.CLOTHO.get()).orElseThrow();
        SkillAPI.getSkillsFrom(game.other).learnSkill(VExtraSkills.CONCENTRATOR.get());
        // Mode 3 is set before the press, so the menu opened by the press deletes instead of
        // copying.
        clotho.setMode(3);
        game.perform("press virtuoso:clotho");
        game.perform("choose virtuoso:concentrator");
        assertFalse(SkillUtils.hasSkill(game.other, VExtraSkills.CONCENTRATOR.get()));
        // Deleting costs 1800 cooldown, three times the 600 that a copy costs in the Final packet
        // tests.
        assertEquals(1800, clotho.getCoolDown());
    }
}
