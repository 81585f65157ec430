// Stand-in for Tensura's TensuraMaterialItems: the materials this mod reads and the tiers repair with.
package com.github.manasmods.tensura.registry.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMaterialItems {
    private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Item> ELEMENT_CORE_EMPTY = REGISTRY.register("element_core_empty", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PURE_MAGISTEEL_INGOT = REGISTRY.register("pure_magisteel_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HIHIIROKANE_INGOT = REGISTRY.register("hihiirokane_ingot", () -> new Item(new Item.Properties().m_41486_()));

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
