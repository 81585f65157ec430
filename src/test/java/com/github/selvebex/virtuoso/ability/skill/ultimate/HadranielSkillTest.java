/*
 * Tests the Hadraniel ultimate in five ways: trading soul points for magicule, travel to and from
 * the afterlife dimension, insanity while held, senses given while toggled, and how it is
 * obtained. Each test calls learn first, which returns the skill instance. Modes are reached
 * either with the mode command or with setMode. The afterlife test leaves a timer registered in
 * TimerUtils, a store outside the harness, so it stops that timer before finishing.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import io.github.Memoires.trmysticism.util.TimerUtils;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class HadranielSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * orElseThrow fails fast if learning did not add the skill.
     */
    private ManasSkillInstance learn() {
        game.perform("learn virtuoso:hadraniel");
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.HADRANIEL.get()).orElseThrow();
    }

    @Test
    void reapTradesTenMillionSoulPointsForMaximumMagicule() {
        ManasSkillInstance hadraniel = learn();
        // 10000005 points is 10000000 plus 5, so one exchange leaves exactly 5 behind.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setSoulPoints(10000005));
        double base = TensuraPlayerCapability.getBaseMagicule(game.player);
        game.perform("mode virtuoso:hadraniel");
        game.perform("press virtuoso:hadraniel");
        assertEquals(5, TensuraPlayerCapability.getSoulPoints(game.player));
        // One exchange of 10000000 soul points raises base magicule by 120000 and sets a cooldown
        // of 600.
        assertEquals(base + 120000, TensuraPlayerCapability.getBaseMagicule(game.player), 1e-9);
        assertEquals(600, hadraniel.getCoolDown());
    }

    @Test
    void theAfterlifeModeTakesTheUserThereAndBack() {
        ManasSkillInstance hadraniel = learn();
        hadraniel.setMode(3);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(300000, game.player));
        game.perform("press virtuoso:hadraniel");
        assertSame(VirtuosoDimensions.AFTERLIFE, game.player.m_9236_().m_46472_());
        // The cooldown from the first press is cleared, so the second press can run and bring the
        // player back.
        hadraniel.setCoolDown(0);
        game.perform("press virtuoso:hadraniel");
        // The second press returns the player to Level.f_46428_.
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());
        // The entry timer keyed by the player's UUID is stopped so it does not keep running after
        // the test.
        TimerUtils.getOrCreateTimer("HadranielEnterAfterlife" + game.player.m_20148_()).stop();
    }

    @Test
    void heldInsanityMaddensThoseAround() {
        learn();
        game.perform("press virtuoso:hadraniel");
        game.perform("hold virtuoso:hadraniel 5");
        // After a press and then a hold with the count 5, the other entity must carry INSANITY.
        assertTrue(game.other.m_21023_(TensuraMobEffects.INSANITY.get()));
    }

    @Test
    void toggledOffItTakesAwayTheSensesItGave() {
        learn();
        game.perform("toggle virtuoso:hadraniel");
        game.perform("tick");
        // After one tick, the PRESENCE_SENSE instance reports 2 through m_19564_.
        assertEquals(2, game.player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()).m_19564_());
        game.perform("toggle virtuoso:hadraniel");
        // Toggling off must remove both PRESENCE_SENSE and HEAT_SENSE at once, not leave them to
        // run out.
        assertFalse(game.player.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get()));
        assertFalse(game.player.m_21023_(TensuraMobEffects.HEAT_SENSE.get()));
    }

    @Test
    void obtainedWithLusterAndMagicAuraMasteredSinceLusterMakesADemonLordSeed() {
        for (ManasSkill skill : new ManasSkill[]{VUniqueSkills.LUSTER.get(), ExtraSkills.MAGIC_AURA.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
        }
        SkillAPI.getSkillsFrom(game.player).getSkill(ExtraSkills.MAGIC_AURA.get()).orElseThrow().setMastery(100000);
        // Magic Aura mastered alone is not enough; Luster must be mastered as well.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.HADRANIEL.get()));
        SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.LUSTER.get()).orElseThrow().setMastery(100000);
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.HADRANIEL.get()));
        // Luster is replaced; Magic Aura is not checked.
        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.LUSTER.get()));
    }
}
