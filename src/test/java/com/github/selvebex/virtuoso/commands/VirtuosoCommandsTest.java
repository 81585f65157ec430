/*
 * Tests the virtuoso release and unassign commands on the clotho ultimate, and how they change
 * VirtuosoUtils.clothoOwner. The harness writes every message into out, and the tests search that
 * text. Release removes the skill from the player in both cases, but clears the owner only when
 * the player is the owner. Unassign by the host also clears the owner, while the other entity
 * cannot run unassign at all.
 */
package com.github.selvebex.virtuoso.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VirtuosoCommandsTest {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Example game = new Example(new PrintStream(out));

    /**
     * clothoOwner is static, so it is set back to null after each test; otherwise one test's owner
     * would carry into the next.
     */
    @AfterEach
    void reset() {
        VirtuosoUtils.clothoOwner = null;
    }

    boolean has(ManasSkill skill) {
        return SkillAPI.getSkillsFrom(game.player).getSkill(skill).isPresent();
    }

    @Test
    void theOwnerReleasesItsUltimate() {
        game.perform("learn virtuoso:clotho");
        VirtuosoUtils.clothoOwner = game.player.m_20148_();
        game.perform("command virtuoso release virtuoso:clotho");
        assertFalse(has(VUltimateSkills.CLOTHO.get()));
        assertEquals(null, VirtuosoUtils.clothoOwner);
        assertTrue(out.toString().contains("message: §3Success. Skill successfully released."));
    }

    @Test
    void anyoneElseLosesTheUltimateAndTheOwnerKeepsItsSlot() {
        game.perform("learn virtuoso:clotho");
        // Here the owner is the other entity, so the player's release must leave that owner in
        // place.
        VirtuosoUtils.clothoOwner = game.other.m_20148_();
        game.perform("command virtuoso release virtuoso:clotho");
        assertFalse(has(VUltimateSkills.CLOTHO.get()));
        assertEquals(game.other.m_20148_(), VirtuosoUtils.clothoOwner);
    }

    @Test
    void releaseIsRefusedForWhatIsNoUltimate() {
        game.perform("learn virtuoso:robotnic");
        game.perform("command virtuoso release virtuoso:robotnic");
        game.perform("command virtuoso release virtuoso:mystic_flame");
        assertTrue(has(VUniqueSkills.ROBOTNIC.get()));
        // Splitting with limit -1 keeps trailing empty strings, so the number of parts minus one
        // counts the refusals even when one ends the output. The expected 2 is one refusal for
        // robotnic, a learned non-ultimate, and one for mystic_flame, which was never learned.
        assertEquals(2, out.toString().split("message: §cNot possible. This isn't an ultimate skill", -1).length - 1);
    }

    @Test
    void theHostUnassignsAnUltimate() {
        game.perform("learn virtuoso:clotho");
        VirtuosoUtils.clothoOwner = game.player.m_20148_();
        game.perform("command virtuoso unassign virtuoso:clotho");
        assertFalse(has(VUltimateSkills.CLOTHO.get()));
        assertEquals(null, VirtuosoUtils.clothoOwner);
    }

    @Test
    void unassignNeedsThePlayerEditPermissionTheOtherLacks() {
        // The other prefix runs these commands as game.other. Its unassign is expected to be
        // rejected as an unknown command, leaving both its skill and the ownership untouched.
        game.perform("other learn virtuoso:clotho");
        VirtuosoUtils.clothoOwner = game.other.m_20148_();
        game.perform("other command virtuoso unassign virtuoso:clotho");
        assertTrue(SkillAPI.getSkillsFrom(game.other).getSkill(VUltimateSkills.CLOTHO.get()).isPresent());
        assertEquals(game.other.m_20148_(), VirtuosoUtils.clothoOwner);
        assertTrue(out.toString().contains("other message: Unknown or incomplete command"));
    }
}
