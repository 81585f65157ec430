// Stand-in for Tensura's ExtraSkills: the extra skills this mod reads, registered as plain skills.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<Skill> ALL_SEEING_EYE = skill("all_seeing_eye");
    public static final RegistryObject<Skill> ANALYTICAL_APPRAISAL = skill("analytical_appraisal");
    public static final RegistryObject<Skill> BLACK_FLAME = skill("black_flame");
    public static final RegistryObject<Skill> BLACK_LIGHTNING = skill("black_lightning");
    public static final RegistryObject<Skill> CHANT_ANNULMENT = skill("chant_annulment");
    public static final RegistryObject<Skill> EARTH_DOMINATION = skill("earth_domination");
    public static final RegistryObject<Skill> FLAME_DOMINATION = skill("flame_domination");
    public static final RegistryObject<Skill> GRAVITY_DOMINATION = skill("gravity_domination");
    public static final RegistryObject<Skill> INFINITE_REGENERATION = skill("infinite_regeneration");
    public static final RegistryObject<Skill> LIGHTNING_DOMINATION = skill("lightning_domination");
    public static final RegistryObject<Skill> MAGIC_AURA = skill("magic_aura");
    public static final RegistryObject<Skill> MAGIC_JAMMING = skill("magic_jamming");
    public static final RegistryObject<Skill> MOLECULAR_MANIPULATION = skill("molecular_manipulation");
    public static final RegistryObject<Skill> MULTILAYER_BARRIER = skill("multilayer_barrier");
    public static final RegistryObject<Skill> SAGE = skill("sage");
    public static final RegistryObject<Skill> SHADOW_MOTION = skill("shadow_motion");
    public static final RegistryObject<Skill> SOUND_DOMINATION = skill("sound_domination");
    public static final RegistryObject<Skill> SPATIAL_DOMINATION = skill("spatial_domination");
    public static final RegistryObject<Skill> SPATIAL_MOTION = skill("spatial_motion");
    public static final RegistryObject<ThoughtAccelerationSkill> THOUGHT_ACCELERATION = REGISTRY.register("thought_acceleration", ThoughtAccelerationSkill::new);
    public static final RegistryObject<Skill> ULTRASPEED_REGENERATION = skill("ultraspeed_regeneration");
    public static final RegistryObject<Skill> WATER_DOMINATION = skill("water_domination");
    public static final RegistryObject<Skill> WEATHER_DOMINATION = skill("weather_domination");
    public static final RegistryObject<Skill> WIND_DOMINATION = skill("wind_domination");
    /** The manipulations a spirit of an element grants. */
    public static final RegistryObject<Skill> EARTH_MANIPULATION = skill("earth_manipulation");
    public static final RegistryObject<Skill> FLAME_MANIPULATION = skill("flame_manipulation");
    public static final RegistryObject<Skill> SPATIAL_MANIPULATION = skill("spatial_manipulation");
    public static final RegistryObject<Skill> WATER_MANIPULATION = skill("water_manipulation");
    public static final RegistryObject<Skill> WIND_MANIPULATION = skill("wind_manipulation");

    private static RegistryObject<Skill> skill(String name) {
        return REGISTRY.register(name, () -> new Skill(Skill.SkillType.EXTRA));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
