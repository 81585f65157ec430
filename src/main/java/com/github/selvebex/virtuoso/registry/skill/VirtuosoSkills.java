/*
 * Attaches each of the mod's skill registers to the mod event bus from one entry point, including
 * a register of its own under the "trmysticism" namespace.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class VirtuosoSkills {
    public static final DeferredRegister<ManasSkill> SKILL_REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");

    /**
     * Must run during mod construction, before Forge fires its registry events, or the deferred
     * registers attached here would not take part in them.
     */
    public static void register(IEventBus modEventBus) {
        OptimalSkills.register(modEventBus);
        VIntrinsicSkills.register(modEventBus);
        VResistanceSkills.register(modEventBus);
        VExtraSkills.register(modEventBus);
        VUniqueSkills.register(modEventBus);
        VUltimateSkills.register(modEventBus);
        Categories.register(modEventBus);
        SKILL_REGISTRY.register(modEventBus);
    }
}
