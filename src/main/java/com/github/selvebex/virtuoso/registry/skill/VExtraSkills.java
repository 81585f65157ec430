/*
 * Queues five skills from the extra package under the virtuoso namespace in the ManasCore skill
 * registry. Through register, it ties that queue to the mod event bus so Forge builds each skill
 * during registration.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.extra.ConcentratorSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.MysticAuraSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.SmelterSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.SpiralDominationSkill;
import com.github.selvebex.virtuoso.ability.skill.extra.SpiralManipulationSkill;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VExtraSkills {

    /**
     * Must stay declared above the entries, because static fields initialize in text order and
     * each entry calls register on this field.
     */
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

    /**
     * The string, not the field name, sets the id, so CONCENTRATOR is stored as
     * virtuoso:concentrator.
     */
    public static final RegistryObject<ConcentratorSkill> CONCENTRATOR = skillRegistry.register("concentrator", ConcentratorSkill::new);
    public static final RegistryObject<SpiralManipulationSkill> SPIRAL_MANIPULATION = skillRegistry.register("spiral_manipulation", SpiralManipulationSkill::new);
    public static final RegistryObject<SpiralDominationSkill> SPIRAL_DOMINATION = skillRegistry.register("spiral_domination", SpiralDominationSkill::new);
    public static final RegistryObject<MysticAuraSkill> MYSTIC_AURA = skillRegistry.register("mystic_aura", MysticAuraSkill::new);
    public static final RegistryObject<SmelterSkill> SMELTER = skillRegistry.register("smelter", SmelterSkill::new);

}
