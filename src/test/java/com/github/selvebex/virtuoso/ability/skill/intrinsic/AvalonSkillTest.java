/*
 * Tests avalon while toggled. Direct hits from the other player are dodged part of the time, a hit
 * marked to bypass dodging lands, and mastery grows on a twelve-tick cycle.
 */
package com.github.selvebex.virtuoso.ability.skill.intrinsic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class AvalonSkillTest {
    @Test
    void toggledItDodgesSomeDirectHitsButNotThoseThatBypassDodgingAndGainsMastery() {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        game.perform("learn virtuoso:avalon");
        game.perform("toggle virtuoso:avalon");
        int landed = 0;
        for (int i = 0; i < 80; i++) {
            game.player.f_19802_ = 0;
            // m_6469_ returns whether the hit landed; f_19802_ is zeroed before each of the 80
            // attempts.
            if (game.player.m_6469_(DamageSource.m_19344_(game.other), 0.1F)) landed++;
        }
        // The count must lie strictly between 40 and 80, so at least one hit is dodged but fewer
        // than half are.
        assertTrue(landed > 40 && landed < 80, "landed " + landed);
        game.player.f_19802_ = 0;
        // The same attack with m_19381_ applied must land.
        assertTrue(game.player.m_6469_(DamageSource.m_19344_(game.other).m_19381_(), 0.1F));
        game.perform("tick 13");
        // 13 ticks give 2 mastery points: one on the first tick and one twelve ticks later.
        assertEquals(2, SkillAPI.getSkillsFrom(game.player).getSkill(VIntrinsicSkills.AVALON.get()).orElseThrow().getMastery());
    }
}
