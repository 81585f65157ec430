// Stand-in for Tensura's MeleeArts: the battlewill arts this mod reads, registered as plain arts.
package com.github.manasmods.tensura.registry.battlewill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class MeleeArts {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<Battewill> AURA_SLASH = art("aura_slash");
    public static final RegistryObject<Battewill> AURA_SWORD = art("aura_sword");
    public static final RegistryObject<Battewill> HEAVY_SLASH = art("heavy_slash");
    public static final RegistryObject<Battewill> ROARING_LION_PUNCH = art("roaring_lion_punch");

    private static RegistryObject<Battewill> art(String name) {
        return REGISTRY.register(name, Battewill::new);
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
