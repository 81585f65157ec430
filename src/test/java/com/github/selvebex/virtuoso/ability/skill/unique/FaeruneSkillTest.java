/*
 * Tests the Faerune unique skill's tick marker, its defence and collector modes, and its held Fae
 * Haki. The learn helper funds the player, puts Faerune in slot 0 and sets the mastery under test,
 * so Faerune acts without a press and slot 1 stays free. The hitWith helper makes game.other learn
 * a skill and strike with it. Defence mode is the default, one mode step gives collector mode, and
 * stepping back from the default gives the held Fae Haki.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class FaeruneSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Mastery is a parameter because it decides whether unique skills can be copied: 2000 for a
     * common skill here, 0 where copying must fail.
     */
    private ManasSkillInstance learn(int mastery) {
        game.perform("learn virtuoso:faerune");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(5000, game.player));
        TensuraSkillCapability.setSkillInSlot(game.player, VUniqueSkills.FAERUNE.get(), 0);
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.FAERUNE.get()).orElseThrow();
        instance.setMastery(mastery);
        return instance;
    }

    /** The other entity hits the player with a blow carrying its instance of the skill, up to five times. */
    private void hitWith(ManasSkill skill) {
        // game.other learns the skill first, so its own instance can be attached to the damage
        // source.
        SkillUtils.learnSkill(game.other, skill);
        ManasSkillInstance behind = SkillAPI.getSkillsFrom(game.other).getSkill(skill).orElseThrow();
        // The loop stops at the first blow after which the player has the skill, and it stops
        // after five blows at most, so a skill that is never copied ends the loop.
        for (int i = 0; i < 5 && !SkillUtils.hasSkill(game.player, skill); i++) {
            // Each blow is worth 1 and goes through turnTensura so the skill instance can be set
            // on it.
            game.player.m_6469_(DamageSourceHelper.turnTensura(DamageSource.m_19344_(game.other)).setSkill(behind), 1);
        }
    }

    @Test
    void eachTickMarksTheSkillAsNotToBePlundered() {
        ManasSkillInstance instance = learn(0);
        // A single tick is enough to set no_skill_plunder on the instance.
        game.perform("tick");

        assertTrue(instance.getOrCreateTag().m_128471_("no_skill_plunder"));
    }

    @Test
    void defenceModeCopiesTheSkillBehindAHitIntoAFreeSlot() {
        // Mastery 2000 with the default defence mode is enough to copy a common skill.
        learn(2000);
        hitWith(CommonSkills.TELEPATHY.get());

        assertTrue(SkillUtils.hasSkill(game.player, CommonSkills.TELEPATHY.get()));
        // The copy goes into slot 1, the first slot after the slot 0 held by Faerune.
        assertSame(CommonSkills.TELEPATHY.get(), TensuraSkillCapability.getFrom(game.player).orElseThrow(IllegalStateException::new).getSkillInSlot(1));
    }

    @Test
    void defenceModeCannotCopyAUniqueSkillBeforeMastery() {
        learn(0);
        // Duality is a unique skill, and at mastery 0 the five blows must not copy it.
        hitWith(VUniqueSkills.DUALITY.get());

        assertFalse(SkillUtils.hasSkill(game.player, VUniqueSkills.DUALITY.get()));
    }

    @Test
    void collectorModeMakesWhatTheHolderHitsFragile() {
        learn(0);
        // One mode step selects collector mode, under which a blow of 1 from the player leaves
        // game.other with FRAGILITY.
        game.perform("mode virtuoso:faerune");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 1);

        assertTrue(game.other.m_21023_(TensuraMobEffects.FRAGILITY.get()));
    }

    @Test
    void heldFaeHakiHurtsTheSpiritAndSlowsWeakerEntities() {
        learn(0);
        // Spiritual health is given a maximum of 100 and filled to 100, so the loss reads
        // directly.
        game.other.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()).m_22100_(100);
        TensuraEPCapability.setSpiritualHealth(game.other, 100);
        // Stepping the mode back from the default selects Fae Haki, which is then pressed and held
        // for 1.
        game.perform("mode virtuoso:faerune back");
        game.perform("press virtuoso:faerune");
        game.perform("hold virtuoso:faerune 1");

        // Spiritual health falls from 100 to 60, a loss of 40.
        assertEquals(60, TensuraEPCapability.getSpiritualHealth(game.other), 1e-6);
        // The slowness effect on game.other has level value 6.
        assertEquals(6, game.other.m_21124_(MobEffects.f_19597_).m_19564_());
    }
}
