// Stand-in for Tensura's TensuraToolItems: the tools this mod reads, as plain single items.
package com.github.manasmods.tensura.registry.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraToolItems {
    private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Item> HIHIIROKANE_HOE = tool("hihiirokane_hoe", 5000);
    public static final RegistryObject<Item> SEVERER_BLADE = tool("severer_blade", 1500);
    public static final RegistryObject<Item> SPATIAL_BLADE = tool("spatial_blade", 3000);

    private static RegistryObject<Item> tool(String name, int durability) {
        return REGISTRY.register(name, () -> new Item(new Item.Properties().m_41503_(durability)));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
