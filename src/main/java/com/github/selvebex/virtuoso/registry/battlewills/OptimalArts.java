/*
 * Holds a deferred skill register in the virtuoso namespace with a single entry, optimal_move,
 * built through OptimalMoveArt's constructor once init has attached the register to the mod bus.
 */
package com.github.selvebex.virtuoso.registry.battlewills;

import com.github.selvebex.virtuoso.ability.battlewill.OptimalMoveArt;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class OptimalArts {
    /**
     * Declared above OPTIMAL_MOVE because static fields initialize in textual order; otherwise the
     * entry below would call register on null.
     */
    private static final DeferredRegister<ManasSkill> registry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    public static final RegistryObject<OptimalMoveArt> OPTIMAL_MOVE = registry.register("optimal_move", OptimalMoveArt::new);
}
