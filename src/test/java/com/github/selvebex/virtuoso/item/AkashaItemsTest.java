/*
 * Covers two held items that change a player's standing when used for ten ticks. The Akasha
 * fragment grants its advancement, and for a player with Creator at full mastery it also sets the
 * acknowledged flag, grants Root and consumes the fragment. The Akashic Record, used by a Root
 * master with 20,000,000 base magicule, grants its advancement, the rooted flag and Clotho, and
 * leaves the stack empty.
 */
package com.github.selvebex.virtuoso.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VirtuosoAdvancementHelper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AkashaItemsTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @AfterEach
    void noOwner() {
        // clothoOwner is static; clearing it keeps one test's claim on Clotho from blocking
        // another.
        VirtuosoUtils.clothoOwner = null;
    }

    /**
     * Learns the skill and raises its mastery to that skill's own maximum.
     */
    private void master(ManasSkill skill) {
        SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
        SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
    }

    private boolean advancement(ResourceLocation id) {
        // Looks up the advancement by id and reports whether the player's progress marks it done.
        return game.player.m_8960_().isDone(VirtuosoAdvancementHelper.getAdvancement(game.player, id));
    }

    @Test
    void theFragmentHeldTenTicksAcknowledgesACreatorMasterWithRoot() {
        game.perform("wield virtuoso:fragment_akasha");
        // Nine ticks of use fall short of the advancement; ten reach it.
        game.perform("use 9");
        assertFalse(advancement(VirtuosoAdvancementHelper.Advancements.FRAGMENT_AKASHA));
        game.perform("use 10");
        assertTrue(advancement(VirtuosoAdvancementHelper.Advancements.FRAGMENT_AKASHA));
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.ROOT.get()));
        // Without a mastered Creator, the fragment stays in hand (m_41619_ reads false) and no
        // Root is granted.
        assertFalse(game.player.m_21205_().m_41619_());

        game.perform("learn tensura:creator");
        // Presses Creator as many times as its maximum mastery before the next use.
        for (int i = 0; i < UniqueSkills.CREATOR.get().getMaxMastery(); i++) game.perform("press tensura:creator");
        game.perform("use 10");
        assertTrue(VirtuosoPlayerCapability.isAcknowledged(game.player));
        assertTrue(SkillUtils.hasSkill(game.player, VUniqueSkills.ROOT.get()));
        // Once acknowledged with Root granted, the held stack is consumed.
        assertTrue(game.player.m_21205_().m_41619_());
    }

    @Test
    void theRecordRootsARootMasterRichEnoughWithClotho() {
        // Cleared again here, so the Clotho slot is free before the Record tries to grant it.
        VirtuosoUtils.clothoOwner = null;
        master(VUniqueSkills.ROOT.get());
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(20000000, game.player));
        game.perform("wield virtuoso:akashic_record");
        game.perform("use 10");
        assertTrue(advancement(VirtuosoAdvancementHelper.Advancements.AKASHIC_RECORD));
        assertTrue(VirtuosoPlayerCapability.isRooted(game.player));
        assertTrue(SkillUtils.hasSkill(game.player, VUltimateSkills.CLOTHO.get()));
        // The held stack's count reaches 0, so the Record is consumed by the grant.
        assertEquals(0, game.player.m_21205_().m_41613_());
    }
}
