/*
 * Covers Shelomoh in two tests. Learning it removes Lemegeton, grants spiritual magic and sets the
 * spirit level to Lord. Its Alma is charged by holding, fired on release, and kills the nearby
 * target a few ticks later.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ShelomohSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void learningItTradesLemegetonForEverySpiritualMagicAndLordSpirits() {
        game.perform("learn virtuoso:lemegeton");
        // Lemegeton is learned first so its removal can be seen; Hellfire is one sample of the
        // spiritual magic gained, and the spirit level read with index 0 must be Lord.
        game.perform("learn virtuoso:shelomoh");
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.LEMEGETON.get()));
        assertTrue(SkillUtils.hasSkill(game.player, SpiritualMagics.HELLFIRE.get()));
        assertEquals(SpiritualMagic.SpiritLevel.LORD.getId(), TensuraSkillCapability.getSpiritLevel(game.player, 0));
    }

    @Test
    void almaReleasedAfterFiveSecondsRaysEveryoneNear() {
        game.perform("learn virtuoso:shelomoh");
        game.perform("press virtuoso:shelomoh");
        // The five seconds in the test name match a hold of 100 at 20 ticks per second; after
        // release the cooldown is 30, and the target is checked 5 ticks later, not at once.
        game.perform("hold virtuoso:shelomoh 100");
        game.perform("release virtuoso:shelomoh");
        assertEquals(30, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.SHELOMOH.get()).orElseThrow().getCoolDown());
        game.perform("tick 5");
        assertFalse(game.other.m_6084_());
    }
}
