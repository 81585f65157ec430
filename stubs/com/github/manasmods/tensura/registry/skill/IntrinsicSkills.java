// Stand-in for Tensura's IntrinsicSkills: the intrinsic skills this mod reads, registered as plain skills.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class IntrinsicSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<Skill> DIVINE_KI_RELEASE = skill("divine_ki_release");
    public static final RegistryObject<Skill> UNPREDICTABILITY = skill("unpredictability");

    private static RegistryObject<Skill> skill(String name) {
        return REGISTRY.register(name, () -> new Skill(Skill.SkillType.INTRINSIC));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
