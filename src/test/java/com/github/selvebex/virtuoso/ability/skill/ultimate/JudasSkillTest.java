/*
 * Drives the Judas ultimate through the scripted Example game, where each perform string stands
 * for one player input and the assertions read back effects, cooldowns, magicule and skill state.
 * JUnit builds a new test instance for each test, so every test gets a fresh game. Before each
 * test, learn grants Judas, caches its instance and sets base magicule to 300000. Modes are
 * reached either by the mode command or by setting the mode number directly. Obtainment is checked
 * through obtainSkill rather than by learning the skill.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JudasSkillTest {
    /**
     * Any text the game writes goes to a null stream and is dropped.
     */
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));
    private ManasSkillInstance judas;

    @BeforeEach
    void learn() {
        game.perform("learn virtuoso:judas");
        // The instance is cached so tests can read its cooldown or set its mode; orElseThrow fails
        // setup at once if learning did not add the skill.
        judas = SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.JUDAS.get()).orElseThrow();
        // 300000 base magicule is enough for the crucifixion press, which leaves 250000, so that
        // press costs 50000.
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(300000, game.player));
    }

    @Test
    void crucifixionImprisonsTheTarget() {
        game.perform("press virtuoso:judas");
        assertTrue(game.other.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()));
        // The cost shows as 300000 - 50000 = 250000; the delta of 1e-6 absorbs floating-point
        // error in the double magicule value.
        assertEquals(300, judas.getCoolDown());
        assertEquals(250000, TensuraPlayerCapability.getMagicule(game.player), 1e-6);
    }

    @Test
    void backstabBetraysTheTargetAndEmpowersTheUser() {
        // One mode step before the press selects the backstab instead of the crucifixion, and it
        // carries a longer cooldown of 1200 against 300.
        game.perform("mode virtuoso:judas");
        game.perform("press virtuoso:judas");
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.BETRAYED.get()));
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.JUDAS.get()));
        assertEquals(1200, judas.getCoolDown());
    }

    @Test
    void heldHakiSlowsAndHurtsTheWeak() {
        // Dropping the other entity's EP to 10 makes it weak enough for the haki to kill; mode 3
        // is set directly rather than stepped through the mode command.
        TensuraEPCapability.getFrom(game.other).ifPresent(cap -> cap.setEP(game.other, 10));
        judas.setMode(3);
        game.perform("press virtuoso:judas");
        // Only the state after the hold step with argument 1 is checked, not the state after the
        // press alone.
        game.perform("hold virtuoso:judas 1");
        assertTrue(game.other.m_21023_(MobEffects.f_19597_));
        assertFalse(game.other.m_6084_());
    }

    @Test
    void toggledItBurdensWhatItHits() {
        // Once toggled on, a single point of damage from the player leaves Burden on the target,
        // read back from the effect instance as 5.
        game.perform("toggle virtuoso:judas");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);
        assertEquals(5, game.other.m_21124_(TensuraMobEffects.BURDEN.get()).m_19564_());
    }

    @Test
    void obtainedByADemonLordSeed() {
        // Judas is forgotten first because learn gave it to every test, so obtaining is tested
        // from a player without it.
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VUltimateSkills.JUDAS.get());
        // Traitor and Magic Jamming at 100000 mastery are the skill-side inputs; with them alone
        // obtainSkill returns false, and setting the demon lord seed turns the result to true.
        for (ManasSkill skill : new ManasSkill[]{VUniqueSkills.TRAITOR.get(), ExtraSkills.MAGIC_JAMMING.get()}) {
            SkillAPI.getSkillsFrom(game.player).learnSkill(skill);
            SkillAPI.getSkillsFrom(game.player).getSkill(skill).orElseThrow().setMastery(100000);
        }
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.JUDAS.get()));
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setDemonLordSeed(true));
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VUltimateSkills.JUDAS.get()));
    }
}
