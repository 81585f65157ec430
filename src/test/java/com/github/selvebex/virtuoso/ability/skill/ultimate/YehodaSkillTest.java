/*
 * Checks Yehoda's crucifixion press, using a player with 100000 base magicule and a target that
 * knows Great Sage. After the press, the target's skill goes on a cooldown of 40, Yehoda goes on
 * 300, and the player's magicule ends at 0.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class YehodaSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void crucifixionPutsEveryOneOfTheTargetsSkillsOnCooldown() {
        game.perform("learn virtuoso:yehoda");
        // The 100000 set here is all gone after the press.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(100000, game.player));
        // Great Sage is the sample skill whose cooldown stands for the effect on every skill the
        // target has.
        SkillAPI.getSkillsFrom(game.other).learnSkill(UniqueSkills.GREAT_SAGE.get());
        game.perform("press virtuoso:yehoda");
        assertEquals(40, SkillAPI.getSkillsFrom(game.other).getSkill(UniqueSkills.GREAT_SAGE.get()).orElseThrow().getCoolDown());
        assertEquals(300, SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.YEHODA.get()).orElseThrow().getCoolDown());
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player));
    }
}
