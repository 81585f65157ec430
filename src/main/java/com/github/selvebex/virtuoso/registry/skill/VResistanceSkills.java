/*
 * Queues four resistance-package skills under the virtuoso namespace in the ManasCore skill
 * registry. register links the queue to the mod event bus so that Forge instantiates the skills at
 * registration time.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.resist.MysticNullification;
import com.github.selvebex.virtuoso.ability.skill.resist.MysticResistance;
import com.github.selvebex.virtuoso.ability.skill.resist.SpiralNullifcation;
import com.github.selvebex.virtuoso.ability.skill.resist.SpiralResistance;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VResistanceSkills {

    /**
     * Initialized first in text order so the entry fields below can queue into it.
     */
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

    public static final RegistryObject<SpiralResistance> SPIRAL_RESISTANCE = skillRegistry.register("spiral_resistance", SpiralResistance::new);
    /**
     * The id is taken from the string alone, giving virtuoso:spiral_nullification; the class name
     * plays no part in it.
     */
    public static final RegistryObject<SpiralNullifcation> SPIRAL_NULLIFICATION = skillRegistry.register("spiral_nullification", SpiralNullifcation::new);
    public static final RegistryObject<MysticResistance> MYSTIC_RESISTANCE = skillRegistry.register("mystic_resistance", MysticResistance::new);
    public static final RegistryObject<MysticNullification> MYSTIC_NULLIFICATION = skillRegistry.register("mystic_nullification", MysticNullification::new);

}
