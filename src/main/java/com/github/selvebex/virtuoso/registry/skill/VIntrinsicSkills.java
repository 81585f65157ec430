/*
 * Registers two intrinsic-package skills, virtuoso:avalon and virtuoso:ideal, in the ManasCore
 * skill registry. register attaches the deferred queue to the mod event bus so both are created
 * during registration.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.intrinsic.AvalonSkill;
import com.github.selvebex.virtuoso.ability.skill.intrinsic.IdealSkill;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VIntrinsicSkills {
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }
    /**
     * These handles resolve only after registration, so calling get earlier fails.
     */
    public static final RegistryObject<AvalonSkill> AVALON = skillRegistry.register("avalon", AvalonSkill::new);
    public static final RegistryObject<IdealSkill> IDEAL = skillRegistry.register("ideal", IdealSkill::new);

}
