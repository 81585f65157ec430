// Stand-in for Tensura's TensuraEnchantments: the enchantments this mod reads, as plain engravings.
package com.github.manasmods.tensura.registry.enchantment;

import com.github.manasmods.tensura.enchantment.EngravingEnchantment;
import com.github.manasmods.tensura.enchantment.SlottingEnchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraEnchantments {
    private static final DeferredRegister<Enchantment> REGISTRY = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "tensura");
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public static final RegistryObject<Enchantment> BARRIER_PIERCING = weapon("barrier_piercing");
    public static final RegistryObject<Enchantment> BREATHING_SUPPORT = armor("breathing_support");
    public static final RegistryObject<Enchantment> CRUSHING = weapon("crushing");
    public static final RegistryObject<Enchantment> DEAD_END_RAINBOW = weapon("dead_end_rainbow");
    public static final RegistryObject<Enchantment> ELEMENTAL_BOOST = weapon("elemental_boost");
    public static final RegistryObject<Enchantment> ELEMENTAL_RESISTANCE = armor("elemental_resistance");
    public static final RegistryObject<Enchantment> ENERGY_STEAL = weapon("energy_steal");
    public static final RegistryObject<Enchantment> HOLY_COAT = armor("holy_coat");
    public static final RegistryObject<Enchantment> HOLY_WEAPON = weapon("holy_weapon");
    public static final RegistryObject<Enchantment> MAGIC_INTERFERENCE = weapon("magic_interference");
    public static final RegistryObject<Enchantment> MAGIC_WEAPON = weapon("magic_weapon");
    public static final RegistryObject<Enchantment> SEVERANCE = weapon("severance");
    public static final RegistryObject<Enchantment> SLOTTING = REGISTRY.register("slotting", SlottingEnchantment::new);
    public static final RegistryObject<Enchantment> SOUL_EATER = weapon("soul_eater");
    public static final RegistryObject<Enchantment> STURDY = REGISTRY.register("sturdy",
            () -> new EngravingEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values()));
    public static final RegistryObject<Enchantment> SWIFT = armor("swift");
    public static final RegistryObject<Enchantment> TSUKUMOGAMI = weapon("tsukumogami");

    private static RegistryObject<Enchantment> weapon(String name) {
        return REGISTRY.register(name, () -> new EngravingEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND}));
    }

    private static RegistryObject<Enchantment> armor(String name) {
        return REGISTRY.register(name, () -> new EngravingEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR, ARMOR));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
