/*
 * Registers one enchantment, loyal_shine, in the virtuoso namespace, built by PwyllEnchantment and
 * exposed as an EngravingEnchantment; init must be given the mod bus for the entry to exist.
 */
package com.github.selvebex.virtuoso.registry.enchantment;

import com.github.selvebex.virtuoso.enchantment.PwyllEnchantment;
import com.github.manasmods.tensura.enchantment.EngravingEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VirtuosoEnchantments {
    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }
    /**
     * Sitting below init is harmless because methods do not depend on field order, but it must
     * stay above LOYAL_SHINE so it is assigned first.
     */
    private static final DeferredRegister<Enchantment> registry = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "virtuoso");

    public static final RegistryObject<EngravingEnchantment> LOYAL_SHINE = registry.register("loyal_shine", PwyllEnchantment::new);
}
