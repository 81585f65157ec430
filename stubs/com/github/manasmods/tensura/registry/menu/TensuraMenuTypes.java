// Stand-in for Tensura's TensuraMenuTypes: the menu types of the menus this mod opens.
package com.github.manasmods.tensura.registry.menu;

import com.github.manasmods.tensura.menu.DegenerateCraftingMenu;
import com.github.manasmods.tensura.menu.DegenerateEnchantmentMenu;

import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMenuTypes {
    private static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "tensura");

    public static final RegistryObject<MenuType<DegenerateCraftingMenu>> DEGENERATE_CRAFTING = REGISTRY.register("degenerate_crafting",
            () -> new MenuType<>((id, inventory) -> new DegenerateCraftingMenu(id, inventory, ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), inventory.f_35978_.m_20183_()))));
    public static final RegistryObject<MenuType<DegenerateEnchantmentMenu>> DEGENERATE_ENCHANTMENT = REGISTRY.register("degenerate_enchantment",
            () -> new MenuType<>((id, inventory) -> new DegenerateEnchantmentMenu(id, inventory, ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), inventory.f_35978_.m_20183_()))));

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
