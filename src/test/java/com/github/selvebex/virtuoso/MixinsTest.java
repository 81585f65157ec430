/*
 * Checks the mod's mixins in two ways. The first test compares the mixin config with the compiled
 * mixin classes, then loads each target through the transforming class loader to confirm that
 * every mixin merged into it. Each of the other tests drives an Example game through perform
 * commands and direct calls into the game's and Tensura's API, then asserts the behaviour that one
 * or two mixins add. The shared helper learn runs a learn command and returns the resulting skill
 * instance, so later steps can read or change its tag, owners or cooldown.
 */
package com.github.selvebex.virtuoso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VResistanceSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.ManasUtils;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicUltils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.data.recipe.SmithingBenchRecipe;
import com.github.manasmods.tensura.entity.client.layer.ChargedLayer;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.fml.loading.TransformingClassLoader;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class MixinsTest {
    /** The config lists exactly the built mixins, and each one applies to every target it names as the target loads. */
    @Test
    void everyBuiltMixinIsListedAndApplies() throws Exception {
        // The test class must have come from the transforming loader, which MixinLaunchSession
        // installs as context loader; under a plain loader no mixin applies, and the merge check
        // below would fail for that reason alone.
        assertTrue(getClass().getClassLoader() instanceof TransformingClassLoader);
        JsonObject config;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/virtuoso.mixins.json"))) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String mixinPackage = config.get("package").getAsString();
        Set<String> listed = new TreeSet<>();
        // Names from the common and client arrays are prefixed with the config's package and
        // gathered into a sorted set, so order does not matter and a name listed twice counts
        // once.
        for (String side : List.of("mixins", "client")) config.getAsJsonArray(side).forEach(e -> listed.add(mixinPackage + "." + e.getAsString()));
        // The compiled mixin classes are looked for in the directory beside the config resource,
        // so the resource has to be a plain file on disk rather than an entry in a jar.
        Path dir = Path.of(getClass().getResource("/virtuoso.mixins.json").toURI()).resolveSibling(mixinPackage.replace('.', '/'));
        Set<String> built;
        try (Stream<Path> files = Files.list(dir)) {
            // Nested classes, whose file names hold a dollar sign, are skipped, and the six
            // characters of the .class suffix are cut, so VAntiSkillMixin.class becomes
            // VAntiSkillMixin.
            built = files.map(p -> p.getFileName().toString()).filter(n -> !n.contains("$"))
                    .map(n -> mixinPackage + "." + n.substring(0, n.length() - 6)).collect(Collectors.toCollection(TreeSet::new));
        }
        // Set equality fails both for a compiled mixin missing from the config and for a listed
        // name with no compiled class.
        assertEquals(built, listed);
        for (String mixin : listed) {
            ClassNode node = new ClassNode();
            try (var in = getClass().getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
                // Only annotations are needed, so method bodies are skipped; the Mixin annotation
                // is read from the class bytes because it is not kept for reflection, which is why
                // the next line searches invisibleAnnotations.
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            // Annotation descriptors have the form Lpackage/Name;, so the suffix match finds the
            // Mixin annotation, and a class without one makes orElseThrow fail the test.
            AnnotationNode annotation = node.invisibleAnnotations.stream().filter(a -> a.desc.endsWith("/Mixin;")).findFirst().orElseThrow();
            // ASM keeps annotation values as a flat list alternating name and value, so the entry
            // after the name value holds the list of target types.
            List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
            for (Object target : targets) {
                String name = ((Type) target).getClassName();
                // Each of the mixin's handlers is merged into the target, marked with the mixin's name.
                Class<?> loaded = Class.forName(name, false, getClass().getClassLoader());
                // A target passes only if at least one declared method carries MixinMerged naming
                // this exact mixin; the failure message names the mixin and the target.
                assertTrue(Arrays.stream(loaded.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class)).anyMatch(m -> m != null && m.mixin().equals(mixin)), mixin + " on " + name);
            }
        }
    }

    /**
     * Output from the game's commands is written to a null stream and discarded.
     */
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    private ManasSkillInstance learn(String id) {
        game.perform("learn " + id);
        // After the learn command, the skill is looked up by the same id among the player's
        // skills, and orElseThrow fails the test if the command did not grant it.
        return SkillAPI.getSkillsFrom(game.player).getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).orElseThrow();
    }

    /** MixinRaceHelper: a demon lord's base pools grow 2.5 times; a hero's 3 times, announced, with Unpredictability. */
    @Test
    void awakeningRaisesTheBasePoolsAndAHeroIsAnnounced() {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
        TensuraPlayerCapability.getFrom(game.other).ifPresent(cap -> cap.setBaseAura(1000, game.other));
        RaceHelper.awakening(game.player, false);
        // Worked numbers: the demon lord's base magicule goes from 1000 to 2500, a factor of 2.5,
        // and the hero's base aura from 1000 to 3000, a factor of 3.
        assertEquals(2500, TensuraPlayerCapability.getBaseMagicule(game.player), 1e-6);
        RaceHelper.awakening(game.other, true);
        assertEquals(3000, TensuraPlayerCapability.getBaseAura(game.other), 1e-6);
        // The hero announcement is looked for in the first player's messages, so it must reach a
        // player other than the hero.
        assertTrue(game.player.messages().stream().map(Component::getString).anyMatch(m -> m.startsWith("tensura.evolve.hero.success")));
        assertTrue(SkillUtils.hasSkill(game.other, IntrinsicSkills.UNPREDICTABILITY.get()));
    }

    /** ManasMixin: pressing a skill whose ego belongs to another player hinders; one with no owner does not. */
    @Test
    void aSkillOwnedByAnotherHindersThePresser() {
        ManasSkillInstance lance = learn("virtuoso:thunder_lance");
        game.perform("press virtuoso:thunder_lance");
        // With no owner set, the first press must send the presser nothing.
        assertTrue(game.player.messages().isEmpty());
        ManasUtils.addOwner(lance, game.other.m_20148_());
        game.perform("press virtuoso:thunder_lance");
        // Once the other player is made owner, one press raises the hindrance count to 1 and sets
        // a cooldown of 10.
        assertEquals(1, ManasUtils.hinderance(lance));
        assertEquals(10, lance.getCoolDown());
    }

    /** VAntiSkillMixin: a slotted Anti-Skill wards off a mystic hit that costs magicule and aura, magic or not. */
    @Test
    void antiSkillWardsOffAMysticHit() {
        learn("tensura:anti_skill");
        game.perform("press tensura:anti_skill");
        // The hit costs 10 magicule and 10 aura and deals 5; the value read back must still be 20
        // afterwards.
        game.player.m_6469_(new TensuraDamageSource("virtuoso.mystic").setMpCost(10).setApCost(10), 5);
        assertEquals(20, game.player.m_21223_());
    }

    /** VDamageHelperMixin and VEffectHelperMixin: a mercy hit is holy; the ending effect stops healing. */
    @Test
    void mercyIsHolyAndTheEndingEffectStopsHealing() {
        assertTrue(DamageSourceHelper.isHoly(new DamageSource("virtuoso.mercy")));
        assertFalse(DamageSourceHelper.isHoly(new DamageSource("virtuoso.harm")));
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
        // The value set to 5 here must read 5 again after one tick with both effects on for 20
        // ticks, so Optimal Regeneration added nothing.
        game.player.m_21153_(5);
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SWAP.get(), 20, 0));
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.OPTIMAL_REGENERATION.get(), 20, 0));
        game.perform("tick");
        assertEquals(5, game.player.m_21223_());
    }

    /** VMixinMagicUtils: toggled Thinker accelerates thought. */
    @Test
    void toggledThinkerAcceleratesThought() {
        learn("virtuoso:thinker");
        assertFalse(MagicUltils.hasUniqueThoughtAcceleration(game.player));
        game.perform("toggle virtuoso:thinker");
        assertTrue(MagicUltils.hasUniqueThoughtAcceleration(game.player));
    }

    /** VMixinManasSkillInstance: a killer holding Atropos skips the victim's skills' death handling. */
    @Test
    void aKillerWithAtroposSkipsTheVictimsDeathHandling() {
        ManasSkillInstance duality = learn("virtuoso:duality");
        // Duality's tag is set to 5 before the hit of 1000 from the Atropos holder, and the final
        // check requires it not to drop below 5 after that hit.
        duality.getOrCreateTag().m_128350_("damageTaken", 5);
        game.perform("other learn virtuoso:atropos");
        game.player.m_6469_(DamageSource.m_19344_(game.other), 1000);
        assertTrue(game.player.m_21224_());
        assertTrue(duality.getOrCreateTag().m_128457_("damageTaken") >= 5);
    }

    /** VMixinResistSkill and VMixinSkillUtils: a slotted Punisher negates dodges and lowers resistances; Atropos passes nullification. */
    @Test
    void punisherAndAtroposGetThroughDefences() {
        learn("virtuoso:punisher");
        game.perform("press virtuoso:punisher");
        assertTrue(SkillUtils.canNegateDodge(game.other, DamageSource.m_19344_(game.player)));
        assertTrue(SkillUtils.reducingResistances(game.player));
        // The check before learning Atropos must be false, so the true result after it comes from
        // Atropos and not from Punisher.
        assertFalse(VResistanceSkills.MYSTIC_NULLIFICATION.get().isNullificationBypass(DamageSource.m_19344_(game.player)));
        learn("virtuoso:atropos");
        assertTrue(VResistanceSkills.MYSTIC_NULLIFICATION.get().isNullificationBypass(DamageSource.m_19344_(game.player)));
    }

    /** VMixinSchematics: Handler unlocks every smithing recipe. */
    @Test
    void handlerUnlocksEverySchematic() {
        SmithingBenchRecipe recipe = new SmithingBenchRecipe(List.of(new ResourceLocation("tensura", "schematic")));
        // A schematic recipe is locked before Handler is learned and unlocked after, with nothing
        // else changed.
        assertFalse(recipe.hasUnlocked(game.player));
        learn("virtuoso:handler");
        assertTrue(recipe.hasUnlocked(game.player));
    }

    /** VMixinSkillHelper: Pressurizer halves a player's magicule cost, Handler takes it to seven tenths. */
    @Test
    void pressurizerAndHandlerLowerMagiculeCosts() {
        learn("virtuoso:pressurizer");
        learn("virtuoso:handler");
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
        assertFalse(SkillHelper.outOfMagicule(game.player, 1000));
        // Worked numbers: a cost of 1000 is halved to 500 and cut to seven tenths, 350, so 650 of
        // the 1000 remain after the call.
        assertEquals(1000 - 1000 * 0.5 * 0.7, TensuraPlayerCapability.getMagicule(game.player), 1e-3);
    }

    /** VMixinSkillUtils: Saviour doubles magicule gain; Thinker adds 9 mastery and learning points. */
    @Test
    void saviourDoublesGainsAndThinkerAddsPoints() {
        learn("virtuoso:saviour");
        // The expected gain is twice a thousandth of the maximum magicule, so a maximum of 1000
        // gives 2.
        assertEquals(2 * game.player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) * 0.001, SkillUtils.getMagiculeGain(game.player, false), 1e-3);
        ManasSkillInstance thinker = learn("virtuoso:thinker");
        assertEquals(9, SkillUtils.getBonusMasteryPoint(thinker, game.player, 5));
        // Thinker's bonus mastery for an input of 5 is 9, and the learn points add 9 twice to a
        // base of 1, giving 19.
        assertEquals(1 + 9 + 9, SkillUtils.getEarningLearnPoint(thinker, game.player, false));
    }

    /** VMixinTensuraPlayerCapability: Erasure lets the pools only fall; a reset clears the mod's flags; Luster makes a demon lord seed. */
    @Test
    void erasureResetAndLusterActOnThePlayerCapability() {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(1000, game.player));
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ERASURE.get(), 20, 0));
        TensuraPlayerCapability.setMagicule(game.player, 500);
        TensuraPlayerCapability.setMagicule(game.player, 800);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setMagicule(900));
        // Under Erasure only the first set, down to 500, takes effect; the later raises, to 800
        // through the static setter and to 900 through the instance setter, are both refused.
        assertEquals(500, TensuraPlayerCapability.getMagicule(game.player));
        VirtuosoPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setFated(true));
        TensuraPlayerCapability.resetEverything(game.player);
        // resetEverything is a Tensura call, yet it must clear the mod's own fated flag as well.
        assertFalse(VirtuosoPlayerCapability.getFrom(game.player).orElseThrow(IllegalStateException::new).isFated());
        learn("virtuoso:luster");
        assertTrue(TensuraPlayerCapability.isDemonLordSeed(game.player));
    }

    /** VTensuraSkillMixin: under Sovereign a skill cannot interact. */
    @Test
    void sovereignStopsSkillInteraction() {
        ManasSkillInstance duality = learn("virtuoso:duality");
        assertTrue(duality.canInteractSkill(game.player));
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SOVEREIGN.get(), 20, 0));
        assertFalse(duality.canInteractSkill(game.player));
    }

    /** VKeyInputMixin and VMysticLayerMixin: under Sovereign keys are let go and dropped; Mystic Aura has its own charging texture. */
    @Test
    void sovereignDropsKeysAndMysticAuraChargesInItsTexture() {
        Minecraft client = Minecraft.m_91087_();
        client.f_91068_.m_90893_(0, 69, 0, 1, 0);
        // The same call on the client's input handler is made before and after Sovereign; the
        // checked mapping reports true only the first time.
        assertTrue(client.f_91066_.f_92092_.m_90857_());
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SOVEREIGN.get(), 20, 0));
        client.f_91068_.m_90893_(0, 69, 0, 1, 0);
        assertFalse(client.f_91066_.f_92092_.m_90857_());
        game.player.m_7292_(new MobEffectInstance(VirtuosoMobEffects.MYSTIC_AURA.get(), 20, 0));
        // A new arm layer is asked for the player's charging texture while Mystic Aura is on, and
        // it must give the mod's own texture.
        assertEquals(new ResourceLocation("virtuoso", "textures/layers/mystic_aura.png"), new ChargedLayer.HumanoidArm().getChargingTexture(game.player));
    }
}
