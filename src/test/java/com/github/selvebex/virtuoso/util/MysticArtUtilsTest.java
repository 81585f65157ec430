/*
 * Checks when the ultimate art Dimensional becomes obtainable. The player first learns Mystic
 * Aura, Heavy Slash and Horme at full mastery, then the first ten entries of
 * MysticArtUtils.mysticArts(). Dimensional is refused while the tenth art sits at mastery -1 and
 * granted once it reaches 0.
 */
package com.github.selvebex.virtuoso.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class MysticArtUtilsTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Learns the skill, then sets the mastery on the learned instance; the second call for the
     * tenth art relies on this mastery being set again.
     */
    private void learn(ManasSkill skill, int mastery) {
        SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
        SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(mastery);
    }

    @Test
    void anUltimateArtWaitsForTenUnlockedMysticArts() {
        for (ManasSkill skill : List.of(VExtraSkills.MYSTIC_AURA.get(), MeleeArts.HEAVY_SLASH.get(), VUltimateSkills.HORME.get())) learn(skill, skill.getMaxMastery());
        // mysticArts() must hold at least ten arts, or get(9) throws.
        List<ManasSkill> arts = MysticArtUtils.mysticArts();
        for (int i = 0; i < 9; i++) learn(arts.get(i), 0);
        // Mastery -1 leaves this art locked, so the nine arts at mastery 0 fall one short.
        learn(arts.get(9), -1);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VMysticArts.DIMENSIONAL.get()));
        // Raising the tenth art to 0 unlocks it, making ten, and Dimensional can now be obtained.
        learn(arts.get(9), 0);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VMysticArts.DIMENSIONAL.get()));
    }
}
