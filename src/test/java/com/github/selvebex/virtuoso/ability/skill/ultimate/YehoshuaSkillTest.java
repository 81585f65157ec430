/*
 * Tests the Yehoshua skill's mode 3 flame against a target with and without an ultimate skill, and
 * its mode 2 magicule transfer. Setup learns the skill and gives the player base magicule 1000000.
 * It raises the second entity's Attributes.f_22276_ base and its m_21153_ value to 1000. It also
 * registers a LivingDeathEvent listener that sets died when that entity is the one dying.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class YehoshuaSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    /**
     * Only the listener sets this; it starts false in each test because JUnit creates a fresh
     * instance per method.
     */
    private boolean died;

    @BeforeEach
    void holyFlameReady() {
        game.perform("learn virtuoso:yehoshua");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000000, game.player));
        SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.YEHOSHUA.get()).orElseThrow().setMode(3);
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
        // At LOWEST priority the listener runs after handlers of higher priority, and with
        // receiveCanceled false it does not see cancelled death events.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDeathEvent.class, event -> died |= event.getEntity() == game.other);
    }

    @Test
    void holyFlameKillsATargetWithoutAnUltimate() {
        game.perform("press virtuoso:yehoshua");
        game.perform("hold virtuoso:yehoshua 1");
        assertTrue(died);
        // died is true while m_21223_ stays above 0, so the kill is observed through the death
        // event rather than through the value reaching 0.
        assertTrue(game.other.m_21223_() > 0);
    }

    @Test
    void anUltimateHolderOnlyTakesTheBurn() {
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUltimateSkills.JUDAS.get());
        game.perform("press virtuoso:yehoshua");
        game.perform("hold virtuoso:yehoshua 1");
        assertFalse(died);
        // With Judas learned, no death event reaches the listener and the target loses exactly 400
        // of its 1000.
        assertEquals(1000 - 400, game.other.m_21223_(), 1e-3);
    }

    /** Mode 2 moves half the user's maximum magicule from the user's base to the target's. */
    @Test
    void modeTwoMovesHalfTheUsersMaximumToTheTarget() {
        // The expected numbers match a maximum of 1500000: the setup's 1000000 base plus this
        // 500000 addition. Half of that, 750000, leaves 250000 of the user's 1000000 and lifts the
        // target's 200000 to 950000.
        game.player.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get()).m_22125_(new AttributeModifier("bonus", 500000, AttributeModifier.Operation.ADDITION));
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseMagicule(200000, game.other));
        SkillAPI.getSkillsFrom(game.player).getSkill(OptimalSkills.YEHOSHUA.get()).orElseThrow().setMode(2);
        game.perform("press virtuoso:yehoshua");
        assertEquals(250000, TensuraPlayerCapability.getBaseMagicule(game.player), 1e-3);
        assertEquals(950000, TensuraPlayerCapability.getBaseMagicule(game.other), 1e-3);
    }
}
