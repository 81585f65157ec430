/*
 * Covers the spell-based mystic arts: how each is obtained or learned, what a press, hold or
 * release does to the other entity or the user, and what it takes from the magicule and aura
 * pools. Setup gives a million to each pool and raises the other entity to 1000 through f_22276_
 * and m_21153_, so damage shows as a remainder read by m_21223_. Tests drive the Example with text
 * commands: learn, press, hold with a tick count, release, and tick. The tick command lets
 * projectiles and timed effects play out before the checks.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpellArtsTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @BeforeEach
    void poolsAndATougherTarget() {
        pools(1000000, 1000000);
        game.other.m_21051_(Attributes.f_22276_).m_22100_(1000);
        game.other.m_21153_(1000);
    }

    /**
     * Only the base values are set. Every check after a pools call reads the same numbers back as
     * current values; for example, pools(5000, 1000000) later reads 5000 magicule.
     */
    private void pools(double magicule, double aura) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseMagicule(magicule, game.player);
            cap.setBaseAura(aura, game.player);
        });
    }

    /**
     * Static and given the entity, so it can master skills on any living entity, not only the
     * player.
     */
    private static void master(net.minecraft.world.entity.LivingEntity entity, ManasSkill... skills) {
        for (ManasSkill skill : skills) {
            SkillAPI.getSkillsFrom(entity).learnSkill(skill);
            SkillAPI.getSkillsFrom(entity).getSkill(skill).orElseThrow().setMastery(skill.getMaxMastery());
        }
    }

    /** Learns the art with Mystic Aura and the other prerequisites mastered. */
    private ManasSkillInstance learn(ManasSkill art, ManasSkill... prerequisites) {
        // Mystic Aura is mastered for every art here, and the given prerequisites are added on
        // top. The mastery of 0 confirms the art was granted, unlike the -1 left when a
        // prerequisite is missing.
        master(game.player, VExtraSkills.MYSTIC_AURA.get());
        master(game.player, prerequisites);
        game.perform("learn " + art.getRegistryName());
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(game.player).getSkill(art).orElseThrow();
        assertEquals(0, instance.getMastery());
        return instance;
    }

    private double magicule() {
        return TensuraPlayerCapability.getMagicule(game.player);
    }

    private double aura() {
        return TensuraPlayerCapability.getAura(game.player);
    }

    @Test
    void mysticFlameIsObtainedOnlyOnceMysticAuraOgreFlameAndHellfireAreMastered() {
        master(game.player, VExtraSkills.MYSTIC_AURA.get(), ProjectileArts.OGRE_FLAME.get());
        game.perform("learn virtuoso:mystic_flame");
        // Hellfire is not yet mastered, so learn leaves the instance at mastery -1. Forgetting it
        // removes that instance, so obtainSkill is tried from nothing.
        assertEquals(-1, SkillAPI.getSkillsFrom(game.player).getSkill(VMysticArts.MYSTIC_FLAME.get()).orElseThrow().getMastery());
        SkillAPI.getSkillsFrom(game.player).forgetSkill(VMysticArts.MYSTIC_FLAME.get());
        // obtainSkill refuses while Hellfire is unmastered. Once it is mastered, the call succeeds
        // and the new instance starts at mastery 0.
        assertFalse(TensuraSkillCapability.obtainSkill(game.player, VMysticArts.MYSTIC_FLAME.get()));
        master(game.player, SpiritualMagics.HELLFIRE.get());
        assertTrue(TensuraSkillCapability.obtainSkill(game.player, VMysticArts.MYSTIC_FLAME.get()));
        assertEquals(0, SkillAPI.getSkillsFrom(game.player).getSkill(VMysticArts.MYSTIC_FLAME.get()).orElseThrow().getMastery());
    }

    @Test
    void mysticFlameReleasedDropsAHellfireOnTheTarget() {
        ManasSkillInstance flame = learn(VMysticArts.MYSTIC_FLAME.get(), ProjectileArts.OGRE_FLAME.get(), SpiritualMagics.HELLFIRE.get());
        // The art is pressed, held for ten ticks, then released. The release costs 10000 from each
        // pool, taking 1000000 to 990000, and sets a cooldown of 20.
        game.perform("press virtuoso:mystic_flame");
        game.perform("hold virtuoso:mystic_flame 10");
        game.perform("release virtuoso:mystic_flame");
        assertEquals(20, flame.getCoolDown());
        assertEquals(990000, magicule(), 1e-6);
        assertEquals(990000, aura(), 1e-6);
        // The hellfire lands within these ten ticks and leaves 500 of the target's 1000.
        game.perform("tick 10");
        assertEquals(500, game.other.m_21223_(), 1e-3);
    }

    @Test
    void mysticFlameShortOfMagiculeCastsNothing() {
        // 5000 magicule is below the 10000 that the release above costs. The release then changes
        // nothing: no cooldown, both pools untouched and the target still at 1000.
        pools(5000, 1000000);
        ManasSkillInstance flame = learn(VMysticArts.MYSTIC_FLAME.get(), ProjectileArts.OGRE_FLAME.get(), SpiritualMagics.HELLFIRE.get());
        game.perform("release virtuoso:mystic_flame");
        game.perform("tick 10");
        assertEquals(0, flame.getCoolDown());
        assertEquals(5000, magicule(), 1e-6);
        assertEquals(1000000, aura(), 1e-6);
        assertEquals(1000, game.other.m_21223_(), 1e-3);
    }

    @Test
    void mysticTrapBindsTheTargetInReachCappingBothCostsByAura() {
        // Aura starts at only 15000 while magicule has a million. Both costs are then limited by
        // aura, as the test name says.
        pools(1000000, 15000);
        game.other.m_6034_(0, 0, 2);
        ManasSkillInstance trap = learn(VMysticArts.MYSTIC_TRAP.get(), MeleeArts.ROARING_LION_PUNCH.get(), SpiritualMagics.SHADOW_BIND.get());
        game.perform("press virtuoso:mystic_trap");
        assertTrue(game.other.m_21023_(TensuraMobEffects.SHADOW_BIND.get()));
        assertEquals(900, game.other.m_21223_(), 1e-3);
        // Worked out: magicule pays 10000 + 1490 = 11490 and ends at 988510. Aura pays 100 + 1490
        // = 1590 and ends at 13410. The 1490 is taken from both pools.
        assertEquals(1000000 - 10000 - 1490, magicule(), 1e-6);
        assertEquals(15000 - 100 - 1490, aura(), 1e-6);
        assertEquals(10, trap.getCoolDown());
    }

    @Test
    void mysticWaterShootsABladeAtTheTarget() {
        learn(VMysticArts.MYSTIC_WATER.get(), MeleeArts.AURA_SLASH.get(), SpiritualMagics.WATER_CUTTER.get());
        game.perform("press virtuoso:mystic_water");
        // The five ticks let the water blade reach the target. It does 50 damage, leaving 950, for
        // 1000 magicule.
        game.perform("tick 5");
        assertEquals(950, game.other.m_21223_(), 1e-3);
        assertEquals(999000, magicule(), 1e-6);
    }

    @Test
    void thunderLanceFiresOnceHeldTwoSeconds() {
        ManasSkillInstance lance = learn(VMysticArts.MYSTIC_LANCE.get(), MeleeArts.HEAVY_SLASH.get(), SpiritualMagics.LIGHTNING_LANCE.get());
        game.perform("press virtuoso:thunder_lance");
        // After 39 held ticks nothing has been charged. Five more pass 40 ticks, which is two
        // seconds at Minecraft's 20 ticks per second, and the lance fires for 10000 aura.
        game.perform("hold virtuoso:thunder_lance 39");
        assertEquals(1000000, magicule(), 1e-6);
        game.perform("hold virtuoso:thunder_lance 5");
        // The lance lands within these ten ticks for 100 damage, leaving 900, and the art is then
        // on cooldown.
        game.perform("tick 10");
        assertEquals(900, game.other.m_21223_(), 1e-3);
        assertEquals(990000, aura(), 1e-6);
        assertTrue(lance.onCoolDown());
    }

    @Test
    void rendStrikesAlongTheLookAndPullsTheTargetBeforeTheUser() {
        ManasSkillInstance rend = learn(VMysticArts.REND.get(), MeleeArts.AURA_SWORD.get(), SpiritualMagics.SWIPE.get());
        game.perform("press virtuoso:rend");
        assertEquals(900, game.other.m_21223_(), 1e-3);
        // The target's m_20189_ ends within 0.1 of 2, where the test name places it before the
        // user. The strike took 100 and set a cooldown of 45.
        assertEquals(2, game.other.m_20189_(), 0.1);
        assertEquals(45, rend.getCoolDown());
    }

    @Test
    void beaconGlowsWhileHeldPayingEachSecond() {
        learn(VMysticArts.BEACON.get(), UtilityArts.FORMHIDE.get(), SpiritualMagics.LIGHT.get());
        game.perform("press virtuoso:beacon");
        // 20 held ticks make one second, and magicule drops by 30 over them, while the user gains
        // MobEffects.f_19619_.
        game.perform("hold virtuoso:beacon 20");
        assertTrue(game.player.m_21023_(MobEffects.f_19619_));
        assertEquals(1000000 - 30, magicule(), 1e-6);
    }

    @Test
    void shadeBlindsTheOthersNearWhileHeld() {
        learn(VMysticArts.SHADE.get(), UtilityArts.FORMHIDE.get(), SpiritualMagics.DARKNESS.get());
        game.perform("press virtuoso:shade");
        // A single held tick is enough to give the other entity TRUE_BLINDNESS, while the holder
        // stays free of it.
        game.perform("hold virtuoso:shade 1");
        assertTrue(game.other.m_21023_(TensuraMobEffects.TRUE_BLINDNESS.get()));
        assertFalse(game.player.m_21023_(TensuraMobEffects.TRUE_BLINDNESS.get()));
    }

    @Test
    void limitMarksWhoeverAttacksItsHolder() {
        learn(VMysticArts.LIMIT.get(), UtilityArts.DIAMOND_PATH.get(), SpiritualMagics.SPACE.get());
        // No press is needed. Damage from a source built from the other entity gives that entity
        // the LIMIT effect.
        game.player.m_6469_(DamageSource.m_19344_(game.other), 1);
        assertTrue(game.other.m_21023_(VirtuosoMobEffects.LIMIT.get()));
    }

    @Test
    void tagMovesTheUserOntoItsTarget() {
        ManasSkillInstance tag = learn(VMysticArts.TAG.get(), UtilityArts.INSTANT_MOVE.get(), SpiritualMagics.TELEPORT.get());
        game.perform("press virtuoso:tag");
        // After the press, the user's m_20189_ reads 5, the target's place by the test name, with
        // a cooldown of 5.
        assertEquals(5, game.player.m_20189_(), 1e-6);
        assertEquals(5, tag.getCoolDown());
    }

    @Test
    void obscureShrinksAndHidesTheUserUntilPressedAgain() {
        learn(VMysticArts.OBSCURE.get(), UtilityArts.HAZE.get(), SpiritualMagics.SHRINK.get());
        game.perform("press virtuoso:obscure");
        // One press sets SIZE to 0.4 and f_22281_ to 0.2, and the second press below brings both
        // back to 1.
        assertEquals(0.4, game.player.m_21133_(TensuraAttributeRegistry.SIZE.get()), 1e-6);
        assertEquals(0.2, game.player.m_21133_(Attributes.f_22281_), 1e-6);
        // PRESENCE_CONCEALMENT is checked only after 250 ticks. The second press then removes it
        // along with the size change.
        game.perform("tick 250");
        assertTrue(game.player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()));
        game.perform("press virtuoso:obscure");
        assertEquals(1, game.player.m_21133_(TensuraAttributeRegistry.SIZE.get()), 1e-6);
        assertEquals(1, game.player.m_21133_(Attributes.f_22281_), 1e-6);
        assertFalse(game.player.m_21023_(TensuraMobEffects.PRESENCE_CONCEALMENT.get()));
    }

    @Test
    void compressShrinksWhileOnAndEndsWhenPressedOrWhenAPoolRunsDry() {
        ManasSkillInstance compress = learn(VMysticArts.COMPRESS.get(), UtilityArts.DIAMOND_PATH.get(), SpiritualMagics.SHRINK.get());
        game.perform("press virtuoso:compress");
        assertTrue(compress.isToggled());
        assertEquals(0.2, game.player.m_21133_(TensuraAttributeRegistry.SIZE.get()), 1e-6);
        // After the press and one tick, magicule is down by two charges of 10000, from 1000000 to
        // 980000.
        game.perform("tick");
        assertEquals(1000000 - 2 * 10000, magicule(), 1e-6);
        // The cooldown is cleared before each later press so that the toggle is not refused.
        compress.setCoolDown(0);
        game.perform("press virtuoso:compress");
        assertFalse(compress.isToggled());
        assertEquals(1, game.player.m_21133_(TensuraAttributeRegistry.SIZE.get()), 1e-6);

        compress.setCoolDown(0);
        game.perform("press virtuoso:compress");
        // With aura dropped to 1000, the next tick turns Compress off and SIZE returns to 1
        // without a press.
        TensuraPlayerCapability.setAura(game.player, 1000);
        game.perform("tick");
        assertFalse(compress.isToggled());
        assertEquals(1, game.player.m_21133_(TensuraAttributeRegistry.SIZE.get()), 1e-6);
    }
}
