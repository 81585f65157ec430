// Stand-in for Tensura's TensuraMobEffects: the effects this mod reads: skill buffs and harmful effects, with no behaviour of their own.
package com.github.manasmods.tensura.registry.effects;

import com.github.manasmods.tensura.effect.skill.SeveranceBladeEffect;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobEffects {
    private static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tensura");

    public static final RegistryObject<MobEffect> ALLY_BOOST = beneficial("ally_boost");
    public static final RegistryObject<MobEffect> ANTI_SKILL = harmful("anti_skill");
    public static final RegistryObject<MobEffect> AUDITORY_SENSE = beneficial("auditory_sense");
    public static final RegistryObject<MobEffect> AURA_SWORD = beneficial("aura_sword");
    public static final RegistryObject<MobEffect> BATS_MODE = beneficial("bats_mode");
    public static final RegistryObject<MobEffect> BLACK_BURN = harmful("black_burn");
    public static final RegistryObject<MobEffect> BURDEN = harmful("burden");
    public static final RegistryObject<MobEffect> CHILL = harmful("chill");
    public static final RegistryObject<MobEffect> CORROSION = harmful("corrosion");
    public static final RegistryObject<MobEffect> CURSE = harmful("curse");
    public static final RegistryObject<MobEffect> DANGER_DETECTION = beneficial("danger_detection");
    public static final RegistryObject<MobEffect> DIAMOND_PATH = beneficial("diamond_path");
    public static final RegistryObject<MobEffect> DISINTEGRATING = harmful("disintegrating");
    public static final RegistryObject<MobEffect> DROWSINESS = harmful("drowsiness");
    public static final RegistryObject<MobEffect> FATAL_POISON = harmful("fatal_poison");
    public static final RegistryObject<MobEffect> FEAR = harmful("fear");
    public static final RegistryObject<MobEffect> FRAGILITY = harmful("fragility");
    public static final RegistryObject<MobEffect> FROST = harmful("frost");
    public static final RegistryObject<MobEffect> HEAT_SENSE = beneficial("heat_sense");
    public static final RegistryObject<MobEffect> INFECTION = harmful("infection");
    public static final RegistryObject<MobEffect> INFINITE_IMPRISONMENT = harmful("infinite_imprisonment");
    public static final RegistryObject<MobEffect> INSANITY = harmful("insanity");
    public static final RegistryObject<MobEffect> MAGICULE_POISON = harmful("magicule_poison");
    public static final RegistryObject<MobEffect> MAGICULE_REGENERATION = beneficial("magicule_regeneration");
    public static final RegistryObject<MobEffect> MAGIC_AURA = beneficial("magic_aura");
    public static final RegistryObject<MobEffect> MAGIC_INTERFERENCE = harmful("magic_interference");
    public static final RegistryObject<MobEffect> MIND_CONTROL = harmful("mind_control");
    public static final RegistryObject<MobEffect> OGRE_GUILLOTINE = beneficial("ogre_guillotine");
    public static final RegistryObject<MobEffect> OPPRESSION = harmful("oppression");
    public static final RegistryObject<MobEffect> PARALYSIS = harmful("paralysis");
    public static final RegistryObject<MobEffect> PETRIFICATION = harmful("petrification");
    public static final RegistryObject<MobEffect> PRESENCE_CONCEALMENT = beneficial("presence_concealment");
    public static final RegistryObject<MobEffect> PRESENCE_SENSE = beneficial("presence_sense");
    public static final RegistryObject<MobEffect> PROTECTION = beneficial("protection");
    public static final RegistryObject<MobEffect> SELF_REGENERATION = beneficial("self_regeneration");
    public static final RegistryObject<MobEffect> SEVERANCE_BLADE = REGISTRY.register("severance_blade", () -> new SeveranceBladeEffect(MobEffectCategory.BENEFICIAL, 0));
    public static final RegistryObject<MobEffect> SHADOW_BIND = harmful("shadow_bind");
    public static final RegistryObject<MobEffect> SOUL_DRAIN = harmful("soul_drain");
    public static final RegistryObject<MobEffect> SPATIAL_BLOCKADE = harmful("spatial_blockade");
    public static final RegistryObject<MobEffect> TRUE_BLINDNESS = harmful("true_blindness");
    public static final RegistryObject<MobEffect> WEBBED = harmful("webbed");

    private static RegistryObject<MobEffect> harmful(String name) {
        return REGISTRY.register(name, () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0));
    }

    private static RegistryObject<MobEffect> beneficial(String name) {
        return REGISTRY.register(name, () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
