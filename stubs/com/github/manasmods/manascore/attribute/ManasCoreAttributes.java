// Stand-in for ManasCore's ManasCoreAttributes: the critical hit and jump attributes ManasCore adds.
package com.github.manasmods.manascore.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ManasCoreAttributes {
    public static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "manascore");
    /** The chance, in percent, that a hit is critical. */
    public static final RegistryObject<Attribute> CRIT_CHANCE = REGISTRY.register("crit_chance", () -> new RangedAttribute("manascore.attribute.crit_chance", 0.0, 0.0, 100.0));
    /** The damage multiplier of a critical hit. */
    public static final RegistryObject<Attribute> CRIT_MULTIPLIER = REGISTRY.register("crit_multiplier", () -> new RangedAttribute("manascore.attribute.crit_multiplier", 1.5, 0.0, 1024.0));
    public static final RegistryObject<Attribute> JUMP_POWER = REGISTRY.register("jump_power", () -> new RangedAttribute("manascore.attribute.jump_power", 0.42, 0.0, 1024.0));
}
