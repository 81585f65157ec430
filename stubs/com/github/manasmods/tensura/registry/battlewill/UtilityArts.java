// Stand-in for Tensura's UtilityArts: the battlewill arts this mod reads, registered as plain arts.
package com.github.manasmods.tensura.registry.battlewill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UtilityArts {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<Battewill> DIAMOND_PATH = art("diamond_path");
    public static final RegistryObject<Battewill> FORMHIDE = art("formhide");
    public static final RegistryObject<Battewill> HAZE = art("haze");
    public static final RegistryObject<Battewill> INSTANT_MOVE = art("instant_move");

    private static RegistryObject<Battewill> art(String name) {
        return REGISTRY.register(name, Battewill::new);
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
