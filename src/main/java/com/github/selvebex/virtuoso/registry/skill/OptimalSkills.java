/*
 * Registers ten skills under the virtuoso namespace in the ManasCore skill registry, taking their
 * classes from the extra, unique and ultimate skill packages. The register field initializes
 * before the entry fields because static initializers run in text order. register hands the
 * register to the mod event bus so that Forge calls each constructor reference during
 * registration. The public fields are lazy handles that yield a skill instance only after that
 * registration.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.unique.EverDistantSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.OptimalRegenerationSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.PressurizerSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.UtopiaSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.HamielSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.OptimalSusanooSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.YehodaSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.YehoshuaSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.OptimalCookSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.OptimalGuardianSkill;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class OptimalSkills {
    /**
     * Another DeferredRegister on the same registry and namespace as the other skill classes. Ids
     * must stay distinct across all of them, since they become keys in one registry.
     */
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

    /**
     * Entries are queued in field order. A handle has no value until registration finishes, so
     * reading it during class setup fails.
     */
    public static final RegistryObject<OptimalRegenerationSkill> OPTIMAL_REGENERATION = skillRegistry.register("optimal_regeneration", OptimalRegenerationSkill::new);
    public static final RegistryObject<PressurizerSkill> PRESSURIZER = skillRegistry.register("pressurizer", PressurizerSkill::new);
    public static final RegistryObject<EverDistantSkill> EVER_DISTANT = skillRegistry.register("ever_distant", EverDistantSkill::new);
    public static final RegistryObject<UtopiaSkill> UTOPIA = skillRegistry.register("utopia", UtopiaSkill::new);
    public static final RegistryObject<OptimalCookSkill> OPTIMAL_COOK = skillRegistry.register("optimal_cook", OptimalCookSkill::new);
    public static final RegistryObject<OptimalGuardianSkill> OPTIMAL_GUARDIAN = skillRegistry.register("optimal_guardian", OptimalGuardianSkill::new);
    public static final RegistryObject<HamielSkill> HAMIEL = skillRegistry.register("hamiel", HamielSkill::new);
    public static final RegistryObject<OptimalSusanooSkill> OPTIMAL_SUSANOO = skillRegistry.register("optimal_susanoo", OptimalSusanooSkill::new);
    public static final RegistryObject<YehoshuaSkill> YEHOSHUA = skillRegistry.register("yehoshua", YehoshuaSkill::new);
    public static final RegistryObject<YehodaSkill> YEHODA = skillRegistry.register("yehoda", YehodaSkill::new);

}
