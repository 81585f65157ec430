/*
 * Registers the mod's status effects into Forge's mob-effect registry through one private deferred
 * register, which register attaches to the mod event bus. Each public field holds a RegistryObject
 * whose supplier builds the effect with a category and a packed RGB colour. Forge calls that
 * supplier only when its registry event fires. Several entries reuse SimpleEffect and differ only
 * in id, category and colour, and one reuses SeveranceBladeEffect from the tensura library. LIMIT
 * is the only field filled in by a static block rather than its own initialiser.
 */
package com.github.selvebex.virtuoso.registry.effects;

import com.github.selvebex.virtuoso.effect.BetrayedEffect;
import com.github.selvebex.virtuoso.effect.BulkEffect;
import com.github.selvebex.virtuoso.effect.FairytaleEffect;
import com.github.selvebex.virtuoso.effect.ForgivenessEffect;
import com.github.selvebex.virtuoso.effect.HanielRegenerationEffect;
import com.github.selvebex.virtuoso.effect.HolyBurnEffect;
import com.github.selvebex.virtuoso.effect.JudasEffect;
import com.github.selvebex.virtuoso.effect.LimitedEffect;
import com.github.selvebex.virtuoso.effect.MercyEffect;
import com.github.selvebex.virtuoso.effect.MysticAuraEffect;
import com.github.selvebex.virtuoso.effect.OptimalRegenerationEffect;
import com.github.selvebex.virtuoso.effect.PixieEffect;
import com.github.selvebex.virtuoso.effect.SimpleEffect;
import com.github.selvebex.virtuoso.effect.SovereignImprisonmentEffect;
import com.github.selvebex.virtuoso.effect.SpeedEffect;
import com.github.selvebex.virtuoso.effect.SpinEffect;
import com.github.selvebex.virtuoso.effect.TuskEffect;
import com.github.selvebex.virtuoso.effect.WarBlessingEffect;
import com.github.selvebex.virtuoso.effect.WarCurseEffect;
import com.github.selvebex.virtuoso.effect.YeshuaEffect;
import com.github.selvebex.virtuoso.effect.ZoneEffect;
import com.github.manasmods.tensura.effect.skill.SeveranceBladeEffect;

import java.awt.Color;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VirtuosoMobEffects {
    public static void register(IEventBus modEventBus) {
        // Without this call no supplier below ever runs and every RegistryObject stays unfilled.
        registry.register(modEventBus);
    }
    /**
     * This must stay declared above every field that calls registry.register. Static initialisers
     * run in written order, so moving it lower would leave it null when those fields are set and
     * class loading would fail.
     */
    private static final DeferredRegister<MobEffect> registry = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "virtuoso");

    //Halo Effects
    public static final RegistryObject<MobEffect> HANIEL_REGENERATION = registry.register("haniel_regeneration", () -> new HanielRegenerationEffect(MobEffectCategory.BENEFICIAL, new Color(222, 56, 56).getRGB()));
    /**
     * Same colour as HANIEL_REGENERATION; the two are told apart by id and class, not by colour.
     */
    public static final RegistryObject<MobEffect> OPTIMAL_REGENERATION = registry.register("optimal_regeneration", () -> new OptimalRegenerationEffect(MobEffectCategory.BENEFICIAL, new Color(222, 56, 56).getRGB()));

    //Waning Effects
    public static final RegistryObject<MobEffect> SPIN = registry.register("spin", () -> new SpinEffect(MobEffectCategory.HARMFUL, new Color(204, 153, 0).getRGB()));
    public static final RegistryObject<MobEffect> TUSK = registry.register("tusk", () -> new TuskEffect(MobEffectCategory.BENEFICIAL, new Color(204, 153, 0).getRGB()));
    public static final RegistryObject<MobEffect> MERCY = registry.register("mercy", () -> new MercyEffect(MobEffectCategory.BENEFICIAL, new Color(255, 193, 8).getRGB()));
    public static final RegistryObject<MobEffect> FORGIVENESS = registry.register("forgiveness", () -> new ForgivenessEffect(MobEffectCategory.BENEFICIAL, new Color(255, 193, 8).getRGB()));
    public static final RegistryObject<MobEffect> JUDAS = registry.register("judas", () -> new JudasEffect(MobEffectCategory.BENEFICIAL, new Color(255, 0, 200).getRGB()));
    public static final RegistryObject<MobEffect> YESHUA = registry.register("yeshua", () -> new YeshuaEffect(MobEffectCategory.HARMFUL, new Color(255, 200, 0).getRGB()));
    public static final RegistryObject<MobEffect> HOLY_BURN = registry.register("holy_burn", () -> new HolyBurnEffect(MobEffectCategory.HARMFUL, new Color(255, 255, 255).getRGB()));
    /**
     * The registry id is "ending", not a name derived from SWAP, so anything that looks this
     * effect up by id must use "ending".
     */
    public static final RegistryObject<MobEffect> SWAP = registry.register("ending", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, new Color(255, 255, 255).getRGB()));

    //Court Effects
    public static final RegistryObject<MobEffect> SOVEREIGN = registry.register("sovereign", () -> new SovereignImprisonmentEffect(MobEffectCategory.NEUTRAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> WAR_CURSE = registry.register("war_curse", () -> new WarCurseEffect(MobEffectCategory.NEUTRAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> WAR_BLESSING = registry.register("war_blessing", () -> new WarBlessingEffect(MobEffectCategory.NEUTRAL, new Color(0, 0, 0).getRGB()));


    //Vytal Effects
    public static final RegistryObject<MobEffect> PIXIE = registry.register("pixie", () -> new PixieEffect(MobEffectCategory.BENEFICIAL, new Color(255, 0, 155).getRGB()));
    public static final RegistryObject<MobEffect> FAIRYTALE = registry.register("fairytale", () -> new FairytaleEffect(MobEffectCategory.BENEFICIAL, new Color(255, 0, 155).getRGB()));
    public static final RegistryObject<MobEffect> ZONE = registry.register("zone", () -> new ZoneEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    /**
     * Nine fields use SimpleEffect: SWAP, SIMPLE, APATHETIC, CLEAVE, ANTI_HEAL, SLOW_SOUL, COMBAT,
     * SURVIVAL and ERASURE. Each supplier builds its own instance, so every one is a distinct
     * registered effect known by its id.
     */
    public static final RegistryObject<MobEffect> SIMPLE = registry.register("simple", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> MYSTIC_AURA = registry.register("mystic_aura", () -> new MysticAuraEffect(MobEffectCategory.BENEFICIAL, new Color(255, 255, 255).getRGB()));


    /**
     * The only grey entry, with 128 in every channel, which gives 0xFF808080.
     */
    public static final RegistryObject<MobEffect> APATHETIC = registry.register("apathetic", () -> new SimpleEffect(MobEffectCategory.NEUTRAL, new Color(128, 128, 128).getRGB()));
    public static final RegistryObject<MobEffect> CLEAVE = registry.register("cleave", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> BETRAYED = registry.register("betrayed", () -> new BetrayedEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));


    /**
     * Field names with a J_ prefix map to ids starting "modifier_", so the id here is
     * "modifier_bulk".
     */
    public static final RegistryObject<MobEffect> J_BULKED = registry.register("modifier_bulk", () -> new BulkEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> J_SPEED = registry.register("modifier_speed", () -> new SpeedEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));

    /**
     * The class comes from the tensura library, but the entry is registered in this register, so
     * its id is "soul_sever" in the "virtuoso" namespace.
     */
    public static final RegistryObject<MobEffect> SOUL_SEVER = registry.register("soul_sever", () -> new SeveranceBladeEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> ANTI_HEAL = registry.register("anti_heal", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> SLOW_SOUL = registry.register("slow_soul", () -> new SimpleEffect(MobEffectCategory.HARMFUL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> COMBAT = registry.register("path_combat", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    public static final RegistryObject<MobEffect> SURVIVAL = registry.register("path_survival", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, new Color(0, 0, 0).getRGB()));
    /**
     * Declared final without a value, so Java requires the static block below to assign it exactly
     * once.
     */
    public static final RegistryObject<MobEffect> LIMIT;
    public static final RegistryObject<MobEffect> ERASURE = registry.register("erasure", () -> new SimpleEffect(MobEffectCategory.HARMFUL, new Color(0, 0, 0).getRGB()));

    // Registered after ERASURE
    static {
        // The static block runs after every field initialiser written above it. Moving it above
        // the ERASURE field would change which of the two enters the register first.
        LIMIT = registry.register("limit", () -> new LimitedEffect(MobEffectCategory.HARMFUL, new Color(0, 0, 0).getRGB()));
    }

}
