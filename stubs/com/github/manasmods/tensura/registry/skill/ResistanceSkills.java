// Stand-in for Tensura's ResistanceSkills: the resistance skills this mod reads, registered as plain resistances.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.ability.skill.resist.PhysicalAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ResistanceSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<AbnormalConditionNullification> ABNORMAL_CONDITION_NULLIFICATION = REGISTRY.register("abnormal_condition_nullification", AbnormalConditionNullification::new);
    public static final RegistryObject<ResistSkill> ABNORMAL_CONDITION_RESISTANCE = resistance("abnormal_condition_resistance");
    public static final RegistryObject<ResistSkill> MAGIC_NULLIFICATION = nullification("magic_nullification");
    public static final RegistryObject<ResistSkill> MAGIC_RESISTANCE = resistance("magic_resistance");
    public static final RegistryObject<ResistSkill> PHYSICAL_ATTACK_NULLIFICATION = nullification("physical_attack_nullification");
    public static final RegistryObject<PhysicalAttackResistance> PHYSICAL_ATTACK_RESISTANCE = REGISTRY.register("physical_attack_resistance", PhysicalAttackResistance::new);

    private static RegistryObject<ResistSkill> resistance(String name) {
        return REGISTRY.register(name, () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE));
    }

    private static RegistryObject<ResistSkill> nullification(String name) {
        return REGISTRY.register(name, () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
