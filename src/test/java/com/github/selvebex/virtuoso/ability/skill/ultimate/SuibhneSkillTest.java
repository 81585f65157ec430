/*
 * Tests Suibhne in two ways. Its press opens a SuibhneOptimizeMenu listing the optimal skills the
 * player can make from what it holds. It is obtained from a mastered Thinker, gated by the
 * ULT_OBTAINMENT gamerule.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.menu.SuibhneOptimizeMenu;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class SuibhneSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void pressOpensTrueOptimizeWithTheSkillsItCanMake() {
        game.perform("learn virtuoso:suibhne");
        game.perform("learn virtuoso:yeshua");
        // Yeshua at 100000 mastery is the only prerequisite given, so the menu lists exactly one
        // result, Yehoshua, compared by id as a one-element list.
        SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.YESHUA.get()).orElseThrow().setMastery(100000);
        game.perform("press virtuoso:suibhne");
        SuibhneOptimizeMenu menu = (SuibhneOptimizeMenu) Minecraft.m_91087_().openedMenu;
        assertEquals(List.of(OptimalSkills.YEHOSHUA.getId()), menu.getSkills());
    }

    @Test
    void obtainedFromMasteredThinkerUnlessTheRuleIsOff() {
        game.perform("learn virtuoso:thinker");
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.THINKER.get()).orElseThrow().setMastery(100000);
        // Only the rule changes between the two obtain calls, and the successful call consumes
        // Thinker.
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(false, game.server);
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.SUIBHNE.get()));
        game.server.m_129900_().m_46170_(VirtuosoGamerules.ULT_OBTAINMENT).m_46246_(true, game.server);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.SUIBHNE.get()));
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.THINKER.get()));
    }
}
