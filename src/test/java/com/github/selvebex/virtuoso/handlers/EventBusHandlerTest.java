/*
 * Drives the mod's event handlers through ordinary damage, skill and capability calls on a fresh
 * Example's player and other. Cases covered include death rescue by regeneration or manifestation,
 * skill blocking for burned players, and resistance upgrades. Further cases are skill copying on
 * kill, mystic damage conversion, Dagda damage sharing, Atropos stripping Cook bonuses, hardcore
 * owner release and Raziel's reading. Several handlers keep static state, so reset clears it after
 * every test.
 */
package com.github.selvebex.virtuoso.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DagdaDemonSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DagdaHeroSkill;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VResistanceSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventBusHandlerTest {
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));

    /**
     * Clears everything static or server-wide that tests here change: the hardcore flag, the
     * Clotho and Atropos owner slots, both Dagda maps and the Clotho manifest set.
     */
    @AfterEach
    void reset() {
        game.server.getLevelData().setHardcore(false);
        VirtuosoUtils.clothoOwner = null;
        VirtuosoUtils.atroposOwner = null;
        DagdaHeroSkill.sharedEntity.clear();
        DagdaDemonSkill.sharedEntity.clear();
        ClothoSkill.manifest.clear();
    }

    @Test
    void hanielRegenerationStopsADeath() {
        // Regeneration effect with duration 200 and amplifier 1; the 1000-point hit that follows
        // is far beyond the player's value.
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 1));
        game.player.m_6469_(DamageSource.f_19318_, 1000);
        assertTrue(game.player.m_6084_());
        // The player survives with exactly 1 left, so the handler sets the value to 1 instead of
        // letting it reach zero.
        assertEquals(1, game.player.m_21223_());
    }

    @Test
    void regenerationCannotStopABarrierPiercingDeath() {
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 1));
        // Same effect, but the source ignores barriers at level 2; the player must not survive, so
        // that flag takes precedence over the regeneration rescue.
        game.player.m_6469_(new TensuraDamageSource("test").setIgnoreBarrier(2), 1000);
        assertFalse(game.player.m_6084_());
    }

    @Test
    void manifestedPlayerAndClothoManifestAreHealedInsteadOfDying() {
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setManifested(true));
        // The other entity is registered by its UUID in the static manifest set.
        ClothoSkill.manifest.add(game.other.m_20148_());
        game.player.m_6469_(DamageSource.f_19318_, 1000);
        game.other.m_6469_(DamageSource.f_19318_, 1000);
        // Both are healed to their m_21233_ value instead of dying. The player is also moved to
        // spiritual form and loses the manifested flag. The other's id leaves the set, so each
        // rescue works once.
        assertEquals(game.player.m_21233_(), game.player.m_21223_());
        assertTrue(TensuraPlayerCapability.getFrom(game.player).orElseThrow(IllegalStateException::new).isSpiritualForm());
        assertFalse(VirtuosoPlayerCapability.isManifested(game.player));
        assertEquals(game.other.m_21233_(), game.other.m_21223_());
        assertTrue(ClothoSkill.manifest.isEmpty());
    }

    @Test
    void aBurnedPlayersSkillsDoNotActivate() {
        game.perform("learn virtuoso:goibniu");
        // Burned is set after learning, so the toggle below is the first activation the handler
        // sees.
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBurned(true));
        game.perform("toggle virtuoso:goibniu");
        assertFalse(SkillUtils.isSkillToggled(game.player, VUltimateSkills.GOIBNIU.get()));
    }

    @Test
    void aNovaPlayerKeepsItsSpiritLevelsAndLearnsNoMagic() {
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setNova(true));
        // With the nova flag set, setSpiritLevel(player, 0, 2) is refused (returns false) and the
        // stored level stays at 0.
        assertFalse(TensuraSkillCapability.getFrom(game.player).orElseThrow(IllegalStateException::new).setSpiritLevel(game.player, 0, 2));
        assertEquals(0, TensuraSkillCapability.getSpiritLevel(game.player, 0));
        // learnSkill returning false shows the spiritual magic DARKNESS is refused too.
        assertFalse(SkillAPI.getSkillsFrom(game.player).learnSkill(SpiritualMagics.DARKNESS.get()));
    }

    @Test
    void magicResistanceOverPhysicalResistanceGrantsMysticResistance() {
        // Physical resistance is learned before magic resistance; learning the second is the event
        // that grants mystic resistance.
        SkillAPI.getSkillsFrom(game.player).learnSkill(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        SkillAPI.getSkillsFrom(game.player).learnSkill(ResistanceSkills.MAGIC_RESISTANCE.get());
        assertTrue(SkillUtils.hasSkill(game.player, VResistanceSkills.MYSTIC_RESISTANCE.get()));
    }

    @Test
    void aKillerHoldingOberonCopiesTheVictimsSkills() {
        // The victim holds ROBOTNIC before the kill, so the player has a skill to copy.
        SkillAPI.getSkillsFrom(game.other).learnSkill(VUniqueSkills.ROBOTNIC.get());
        game.perform("learn virtuoso:oberon");
        game.perform("press virtuoso:oberon");
        // The 10000-point hit is attributed to the player, so the player is the killer the Oberon
        // handler sees.
        game.other.m_6469_(DamageSource.m_19344_(game.player), 10000);
        assertFalse(game.other.m_6084_());
        // The player's copied ROBOTNIC carries NoMagiculeCost set to true in its tag.
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.ROBOTNIC.get()).orElseThrow().getOrCreateTag().m_128471_("NoMagiculeCost"));
    }

    @Test
    void mysticArtAndGoibniuDamageIsDealtAsMystic() {
        SkillAPI.getSkillsFrom(game.other).learnSkill(VResistanceSkills.MYSTIC_RESISTANCE.get());
        float full = game.other.m_21223_();
        // A 10-point hit whose skill is MYSTIC_FLAME drops the resistant target by 5, so the
        // mystic resistance halves it: 10 → 5.
        game.other.m_6469_(new TensuraDamageSource("test").setSkill(new TensuraSkillInstance(VMysticArts.MYSTIC_FLAME.get())), 10);
        assertEquals(full - 5, game.other.m_21223_());

        // Restores the starting value and zeroes f_19802_, so the second 10-point hit starts from
        // the same state as the first.
        game.other.m_21153_(full);
        game.other.f_19802_ = 0;
        game.perform("learn virtuoso:goibniu");
        game.perform("toggle virtuoso:goibniu");
        game.other.m_6469_(DamageSource.m_19344_(game.player), 10);
        // With Goibniu toggled, a plain player attack of 10 also loses half to mystic resistance,
        // so it is dealt as mystic.
        assertEquals(full - 5, game.other.m_21223_());
    }

    @Test
    void dagdaSharedEntitiesTakeTheirRuledDamage() {
        float full = game.other.m_21223_();
        // The Hero map is keyed by the attacker's UUID, with the shared entity as value; a hit
        // from that attacker leaves the shared entity unchanged.
        DagdaHeroSkill.sharedEntity.put(game.player.m_20148_(), game.other);
        game.other.m_6469_(DamageSource.m_19344_(game.player), 10);
        assertEquals(full, game.other.m_21223_());

        DagdaHeroSkill.sharedEntity.clear();
        game.other.f_19802_ = 0;
        // The Demon map is keyed by the target's UUID, with the player as value; the same 10-point
        // hit now takes 11 (full - 11), one more than dealt.
        DagdaDemonSkill.sharedEntity.put(game.other.m_20148_(), game.player);
        game.other.m_6469_(DamageSource.m_19344_(game.player), 10);
        assertEquals(full - 11, game.other.m_21223_());
    }

    @Test
    void atroposStripsCookedHealthWhenAttacked() {
        game.perform("learn virtuoso:atropos");
        // Adds a +10 ADDITION modifier under CookSkill.COOK to the player's Attributes.f_22276_
        // after learning Atropos.
        game.player.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier(CookSkill.COOK, "cook", 10, AttributeModifier.Operation.ADDITION));
        game.player.m_6469_(DamageSource.m_19344_(game.other), 1);
        // After one 1-point hit from the other entity, no modifier with the COOK id remains.
        assertNull(game.player.m_21051_(Attributes.f_22276_).m_22111_(CookSkill.COOK));
    }

    @Test
    void aHardcoreDeathFreesTheOwnersSlot() {
        game.server.getLevelData().setHardcore(true);
        // The player's UUID takes the static Clotho owner slot before a fatal hit in hardcore
        // mode.
        VirtuosoUtils.clothoOwner = game.player.m_20148_();
        game.player.m_6469_(DamageSource.f_19318_, 1000);
        // The death clears the slot back to null.
        assertNull(VirtuosoUtils.clothoOwner);
    }

    @Test
    void razielReadsEachSkillItsHolderLearns() {
        // Raziel is learned first, so learning concentrator afterward is recorded in Raziel's
        // readSkills compound under the skill id.
        game.perform("learn virtuoso:raziel");
        game.perform("learn virtuoso:concentrator");
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.RAZIEL.get()).orElseThrow().getOrCreateTag().m_128469_("readSkills").m_128471_("virtuoso:concentrator"));
    }
}
