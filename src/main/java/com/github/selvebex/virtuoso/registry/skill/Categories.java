/*
 * Registers twelve skills under the virtuoso namespace in the ManasCore skill registry, each held
 * as a lazy RegistryObject whose constructor reference Forge calls during registration. One static
 * block creates the register and a second queues the entries. Calling register then attaches the
 * register to the mod event bus. That call first initializes the class, so every entry is queued
 * before the listener is added.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.creation.Analysis;
import com.github.selvebex.virtuoso.ability.skill.creation.Buff;
import com.github.selvebex.virtuoso.ability.skill.creation.Construction;
import com.github.selvebex.virtuoso.ability.skill.creation.Consumption;
import com.github.selvebex.virtuoso.ability.skill.creation.Heal;
import com.github.selvebex.virtuoso.ability.skill.creation.Physical;
import com.github.selvebex.virtuoso.ability.skill.creation.Plunder;
import com.github.selvebex.virtuoso.ability.skill.creation.Range;
import com.github.selvebex.virtuoso.ability.skill.creation.Restriction;
import com.github.selvebex.virtuoso.ability.skill.creation.Severance;
import com.github.selvebex.virtuoso.ability.skill.creation.Soul;
import com.github.selvebex.virtuoso.ability.skill.creation.Tame;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class Categories {
    /**
     * Not final, and assigned in a static block rather than where it is declared. The entry block
     * further down depends on it already being set.
     */
    public static DeferredRegister<ManasSkill> skillRegistry;
    /**
     * Holds no instance state, since every member is static. Constructing it only triggers the
     * static setup.
     */
    public Categories() {
    }
    /**
     * Must be called before the mod bus fires its registry event. Until that event runs, the
     * handles below have no value.
     */
    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }
    static {
        skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");
    }
    public static final RegistryObject<Analysis> ANALYSIS;
    public static final RegistryObject<Buff> BUFF;
    public static final RegistryObject<Construction> CONSTRUCTION;
    public static final RegistryObject<Consumption> CONSUMPTION;
    public static final RegistryObject<Heal> HEAL;
    public static final RegistryObject<Physical> PHYSICAL;
    public static final RegistryObject<Plunder> PLUNDER;
    public static final RegistryObject<Range> RANGE;
    public static final RegistryObject<Restriction> RESTRICTION;
    public static final RegistryObject<Severance> SEVERANCE;
    public static final RegistryObject<Soul> SOUL;
    public static final RegistryObject<Tame> TAME;

    static {
        // Each string becomes the id virtuoso:<name>, so ANALYSIS resolves to virtuoso:analysis.
        // The supplier runs only when Forge registers the entry, not during class setup.
        ANALYSIS = skillRegistry.register("analysis", Analysis::new);
        BUFF = skillRegistry.register("buff", Buff  ::new);
        CONSTRUCTION = skillRegistry.register("construction", Construction::new);
        CONSUMPTION = skillRegistry.register("consumption", Consumption  ::new);
        HEAL = skillRegistry.register("heal", Heal::new);
        PHYSICAL = skillRegistry.register("physical", Physical  ::new);
        PLUNDER = skillRegistry.register("plunder", Plunder::new);
        RANGE = skillRegistry.register("range", Range  ::new);
        RESTRICTION = skillRegistry.register("restriction", Restriction  ::new);
        SEVERANCE = skillRegistry.register("severance", Severance::new);
        SOUL = skillRegistry.register("soul", Soul  ::new);
        TAME = skillRegistry.register("tame", Tame::new);
    }
}
