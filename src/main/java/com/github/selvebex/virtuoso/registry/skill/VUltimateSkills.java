/*
 * Registers twenty-eight skills from the ultimate skill package under the virtuoso namespace in
 * the ManasCore skill registry. The register is created first, then each field queues a
 * constructor reference under an id, and register ties the queue to the mod event bus. Forge runs
 * the constructors during registration, after which the public fields return the instances. Ids
 * come from the string arguments, not from the field or class names, and in a few entries the id
 * differs from both.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.ultimate.AcediaSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ArawnSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.AtroposSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.CoeusSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DaVinciSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DagdaDemonSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DagdaHeroSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.GoibniuSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.HadranielSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.HanielSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.HormeSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.JanusSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.JeremielSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.JudasSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.LachesisSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.LughSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.MorriganSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.OberonSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.RazielSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.SatharielSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ShelomohSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.SuibhneSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.TuringSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.Tusk2Skill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.WaylandSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.YeshuaSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.YujiSkill;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VUltimateSkills {
    /**
     * Shares its registry key and namespace with the other skill register classes. Each id here
     * must not also appear in any of them, or the ids would collide in the one registry.
     */
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    /**
     * Has to be called before the mod bus fires its registry event. Calling it also forces this
     * class to initialize, so all twenty-eight entries are queued before the listener is attached.
     */
    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

    /**
     * Each supplier is a constructor reference that Forge calls at registration, so nothing is
     * constructed while this class initializes.
     */
    public static final RegistryObject<HanielSkill> HANIEL = skillRegistry.register("haniel", HanielSkill::new);
    public static final RegistryObject<JudasSkill> JUDAS = skillRegistry.register("judas", JudasSkill::new);
    public static final RegistryObject<YeshuaSkill> YESHUA = skillRegistry.register("yeshua", YeshuaSkill::new);
    public static final RegistryObject<SuibhneSkill> SUIBHNE = skillRegistry.register("suibhne", SuibhneSkill::new);
    /**
     * The id is virtuoso:dagdal, not virtuoso:dagda_hero, so lookups by id must use the string
     * given here.
     */
    public static final RegistryObject<DagdaHeroSkill> DAGDA_HERO = skillRegistry.register("dagdal", DagdaHeroSkill::new);
    /**
     * Likewise, this entry is registered as virtuoso:dagdar.
     */
    public static final RegistryObject<DagdaDemonSkill> DAGDA_DEMON = skillRegistry.register("dagdar", DagdaDemonSkill::new);
    public static final RegistryObject<HadranielSkill> HADRANIEL = skillRegistry.register("hadraniel", HadranielSkill::new);
    public static final RegistryObject<SatharielSkill> SATHARIEL = skillRegistry.register("sathariel", SatharielSkill::new);
    public static final RegistryObject<JeremielSkill> JEREMIEL = skillRegistry.register("jeremiel", JeremielSkill::new);
    public static final RegistryObject<CoeusSkill> COEUS = skillRegistry.register("coeus", CoeusSkill::new);
    public static final RegistryObject<MorriganSkill> MORRIGAN = skillRegistry.register("morrigan", MorriganSkill::new);
    public static final RegistryObject<OberonSkill> OBERON = skillRegistry.register("oberon", OberonSkill::new);
    public static final RegistryObject<HormeSkill> HORME = skillRegistry.register("horme", HormeSkill::new);
    public static final RegistryObject<ClothoSkill> CLOTHO = skillRegistry.register("clotho", ClothoSkill::new);
    public static final RegistryObject<ArawnSkill> ARAWN = skillRegistry.register("arawn", ArawnSkill::new);
    /**
     * Field, class and id all differ here: the IZANAGI handle holds a YujiSkill registered as
     * virtuoso:izanagi.
     */
    public static final RegistryObject<YujiSkill> IZANAGI = skillRegistry.register("izanagi", YujiSkill::new);
    public static final RegistryObject<WaylandSkill> WAYLAND = skillRegistry.register("wayland", WaylandSkill::new);
    public static final RegistryObject<JanusSkill> JANUS = skillRegistry.register("janus", JanusSkill::new);
    public static final RegistryObject<AtroposSkill> ATROPOS = skillRegistry.register("atropos", AtroposSkill::new);
    public static final RegistryObject<LachesisSkill> LACHESIS = skillRegistry.register("lachesis", LachesisSkill::new);
    /**
     * The id keeps the underscore and the digit, giving virtuoso:tusk_2. Resource location paths
     * accept lowercase letters, digits and underscores.
     */
    public static final RegistryObject<Tusk2Skill> TUSK_2 = skillRegistry.register("tusk_2", Tusk2Skill::new);
    public static final RegistryObject<TuringSkill> TURING = skillRegistry.register("turing", TuringSkill::new);
    /**
     * Registered as virtuoso:davinci. Ids must be lowercase, so the class name's casing does not
     * carry over.
     */
    public static final RegistryObject<DaVinciSkill> DAVINCI = skillRegistry.register("davinci", DaVinciSkill::new);
    public static final RegistryObject<AcediaSkill> ACEDIA = skillRegistry.register("acedia", AcediaSkill::new);
    public static final RegistryObject<GoibniuSkill> GOIBNIU = skillRegistry.register("goibniu", GoibniuSkill::new);
    public static final RegistryObject<RazielSkill> RAZIEL = skillRegistry.register("raziel", RazielSkill::new);
    public static final RegistryObject<ShelomohSkill> SHELOMOH = skillRegistry.register("shelomoh", ShelomohSkill::new);
    /**
     * Last entry. Appending new skills below leaves the existing ids unchanged, since each id
     * depends only on its own string.
     */
    public static final RegistryObject<LughSkill> LUGH = skillRegistry.register("lugh", LughSkill::new);

}
