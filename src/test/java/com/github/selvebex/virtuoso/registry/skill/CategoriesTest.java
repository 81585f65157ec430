/*
 * Checks each of the twelve Janus creation categories. For each one, VirtuosoSkillConfig must have
 * a public field named after it, virtuoso:<category> must be registered as an intrinsic Tensura
 * Skill, and a fresh player must be able to obtain it. The category name is passed as the failure
 * message.
 */
package com.github.selvebex.virtuoso.registry.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.config.VirtuosoSkillConfig;
import com.github.selvebex.virtuoso.example.Example;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CategoriesTest {
    @Test
    void eachJanusCreationCategoryIsAnIntrinsicSkillAPlayerCanObtain() throws NoSuchFieldException {
        Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
        for (String category : new String[]{"analysis", "buff", "construction", "consumption", "heal", "physical", "plunder", "range",
                "restriction", "severance", "soul", "tame"}) {
            // getField throws NoSuchFieldException when the config has no public field such as
            // analysisSkills, and the throws clause turns that into a test failure.
            VirtuosoSkillConfig.class.getField(category + "Skills");
            // The cast throws ClassCastException if the registered entry is not a Tensura Skill.
            Skill skill = (Skill) SkillAPI.getSkillRegistry().getValue(new ResourceLocation("virtuoso", category));
            assertEquals(Skill.SkillType.INTRINSIC, skill.getType(), category);
            assertTrue(TensuraSkillCapability.obtainSkill(game.player, skill), category);
        }
    }
}
