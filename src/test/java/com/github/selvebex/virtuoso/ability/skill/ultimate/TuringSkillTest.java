/*
 * Tests the Turing ultimate in two ways. Its data press opens a TuringMenu of the player's learned
 * skills. It is obtained from Robotnic plus two supporting skills once enough magicule is stored
 * in Robotnic's tag and ULT_OBTAINMENT is on. The stored magicule then moves into Turing's own
 * tag, reduced by the amount obtaining uses.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.TuringMenu;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class TuringSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void dataPressOpensTheMenuWithTheLearnedSkills() {
        game.perform("learn virtuoso:turing");
        // The 10000 base magicule set here is down to 0 after the press, and Turing is the one
        // skill the menu lists.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(10000, game.player));
        game.perform("press virtuoso:turing");
        TuringMenu menu = (TuringMenu) Minecraft.m_91087_().openedMenu;
        assertEquals(List.of(VUltimateSkills.TURING.getId()), menu.getSkills());
        assertEquals(0, TensuraPlayerCapability.getMagicule(game.player));
    }

    @Test
    void obtainedFromRobotnicWithEnoughStoredMagiculeUnlessTheRuleIsOff() {
        // Robotnic, Molecular Manipulation and Telepathy are each learned and set to 100000
        // mastery.
        for (ManasSkill skill : new ManasSkill[]{VUniqueSkills.ROBOTNIC.get(), ExtraSkills.MOLECULAR_MANIPULATION.get(), CommonSkills.TELEPATHY.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(100000);
        }
        // A storedMP of 1500000 in Robotnic's tag meets the magicule condition; after obtaining,
        // Turing's tag holds 500000, so 1500000 - 500000 = 1000000 was used.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROBOTNIC.get()).orElseThrow().getOrCreateTag().m_128347_("storedMP", 1500000);
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.TURING.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.TURING.get()));
        // The successful obtain consumes Robotnic.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.ROBOTNIC.get()));
        assertEquals(500000, SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.TURING.get()).orElseThrow().getOrCreateTag().m_128459_("storedMP"));
    }
}
