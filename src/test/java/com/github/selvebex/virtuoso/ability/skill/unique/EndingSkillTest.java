/*
 * Tests the Ending unique skill: how it is obtained, its cut mode and its default pull mode. The
 * first test shows obtainSkill failing without Lonely and again with unmastered Lonely. It then
 * succeeds once Lonely reaches mastery 100 and removes Lonely. The other two tests go through the
 * learn helper, which funds 10000 base magicule, and then check the item, damage and cooldown that
 * a press produces.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class EndingSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Learns Ending and sets 10000 base magicule so a press can pay its cost.
     */
    private void learn() {
        game.perform("learn virtuoso:ending");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(10000, game.player));
    }

    @Test
    void isObtainedOnlyWithLonelyMasteredAndReplacesIt() {
        // Without Lonely, obtaining Ending fails.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.ENDING.get()));
        game.perform("learn virtuoso:lonely");
        // Having Lonely is not enough while its mastery is still at its starting value.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.ENDING.get()));

        // Mastery 100 on Lonely is the value under which obtaining is expected to succeed.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LONELY.get()).orElseThrow().setMastery(100);

        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUniqueSkills.ENDING.get()));
        // Obtaining Ending takes Lonely away.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.LONELY.get()));
    }

    @Test
    void cutModePutsTheSealedSwordWithItsEpInTheEmptyHand() {
        learn();
        // One mode step from the default pull mode selects cut mode.
        game.perform("mode virtuoso:ending");
        game.perform("press virtuoso:ending");

        ItemStack sword = game.player.m_21205_();
        assertTrue(sword.m_150930_(VirtuosoWeapons.ENDING_SEALED_SWORD.get()));
        // The sword's tag stores an EP of 44444.
        assertEquals(44444, sword.m_41783_().m_128459_("EP"), 1e-9);
        // Cut mode sets a cooldown of 444.
        assertEquals(444, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ENDING.get()).orElseThrow().getCoolDown());
    }

    @Test
    void pullModeDrawsTheTargetInAndDeals44() {
        learn();
        // game.other's maximum and current health are raised to 100, so the damage can be read
        // without the entity dying.
        game.other.m_21051_(Attributes.f_22276_).m_22100_(100);
        game.other.m_21153_(100);
        game.perform("press virtuoso:ending");

        // Health falls from 100 to 56, a hit of 44.
        assertEquals(56, game.other.m_21223_(), 1e-6);
        // The m_7094_ component of game.other's motion must be negative after the pull.
        assertTrue(game.other.m_20184_().m_7094_() < 0);
        // Pull mode sets a cooldown of 44, against 444 for cut mode.
        assertEquals(44, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ENDING.get()).orElseThrow().getCoolDown());
    }
}
