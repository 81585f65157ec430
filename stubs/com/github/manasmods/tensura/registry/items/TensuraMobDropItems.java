// Stand-in for Tensura's TensuraMobDropItems: the mob drops this mod reads.
package com.github.manasmods.tensura.registry.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobDropItems {
    private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Item> DEMON_ESSENCE = REGISTRY.register("demon_essence", () -> new Item(new Item.Properties()));

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
