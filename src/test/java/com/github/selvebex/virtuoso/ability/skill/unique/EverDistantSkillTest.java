/*
 * Tests the EverDistant skill, registered under OptimalSkills, for dodging and for its learning
 * rules. The dodge test fires many tiny blows and only asks for a loose share to land, since the
 * outcome is random. A blow sent through m_19381_ must always land. The second test checks that
 * the skill can only be learned alongside a prerequisite, gains mastery while toggled, and is
 * dropped one tick after that prerequisite is forgotten.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class EverDistantSkillTest {
    /**
     * Output is collected in a byte buffer that the tests never read.
     */
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    @Test
    void toggledItDodgesAboutHalfTheDirectHitsButNotThoseThatBypassDodging() {
        // Thinker is learned first, so EverDistant's learning condition is met.
        game.perform("learn virtuoso:thinker");
        game.perform("learn virtuoso:ever_distant");
        game.perform("toggle virtuoso:ever_distant");
        int landed = 0;
        for (int i = 0; i < 60; i++) {
            // f_19802_ is zeroed before every blow, so each of the 60 attempts starts from the
            // same state.
            game.player.f_19802_ = 0;
            if (game.player.m_6469_(DamageSource.m_19344_(game.other), 0.1F)) landed++;
        }
        // About 30 of 60 would land at an even chance, and the bounds of 6 to 54 let the random
        // count vary widely without failing.
        assertTrue(landed > 5 && landed < 55, "landed " + landed);
        game.player.f_19802_ = 0;
        // A blow whose source has gone through m_19381_ must land every time.
        assertTrue(game.player.m_6469_(DamageSource.m_19344_(game.other).m_19381_(), 0.1F));
    }

    @Test
    void itIsLearnedOnlyWithThinkerModifierOrSuibhneAndTicksAwayWithoutThem() {
        // With none of Thinker, Modifier or Suibhne known, learning is refused.
        game.perform("learn virtuoso:ever_distant");
        assertFalse(SkillUtils.hasSkill(game.player, OptimalSkills.EVER_DISTANT.get()));
        game.perform("learn virtuoso:modifier");
        game.perform("learn virtuoso:ever_distant");
        game.perform("toggle virtuoso:ever_distant");
        // Thirteen ticks while toggled raise mastery to 2.
        game.perform("tick 13");
        assertEquals(2, SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.EVER_DISTANT.get()).orElseThrow().getMastery());
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VUniqueSkills.MODIFIER.get());
        // Once Modifier is forgotten, one tick is enough for EverDistant to remove itself.
        game.perform("tick");
        assertFalse(SkillUtils.hasSkill(game.player, OptimalSkills.EVER_DISTANT.get()));
    }
}
