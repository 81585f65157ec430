// Stand-in for Tensura's TensuraAttributeRegistry: the attributes this mod reads, with their defaults and bounds.
package com.github.manasmods.tensura.registry.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraAttributeRegistry {
    private static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "tensura");

    public static final RegistryObject<Attribute> MAX_MAGICULE = attribute("max_magicule", 100.0, 0.0, 1.0E15);
    public static final RegistryObject<Attribute> MAX_AURA = attribute("max_aura", 100.0, 0.0, 1.0E15);
    public static final RegistryObject<Attribute> MAX_SPIRITUAL_HEALTH = attribute("max_spiritual_health", 20.0, 0.0, 1.0E15);
    /** The entity's scale: 1 is its normal size. */
    public static final RegistryObject<Attribute> SIZE = attribute("size", 1.0, 0.01, 100.0);
    /** Damage a barrier absorbs before the entity is hurt. */
    public static final RegistryObject<Attribute> BARRIER = attribute("barrier", 0.0, 0.0, 1.0E15);

    private static RegistryObject<Attribute> attribute(String name, double defaultValue, double min, double max) {
        return REGISTRY.register(name, () -> new RangedAttribute("tensura.attribute." + name, defaultValue, min, max));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
