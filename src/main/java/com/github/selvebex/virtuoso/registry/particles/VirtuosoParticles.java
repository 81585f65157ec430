/*
 * Queues one particle type, virtuoso:holy_flame, in a deferred particle register; init attaches
 * that register to the mod event bus so that Forge creates the type during registration.
 */
package com.github.selvebex.virtuoso.registry.particles;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VirtuosoParticles {

    public static void init(IEventBus modEventBus){
        registry.register(modEventBus);
    }

    /**
     * Declared after init but before HOLY_FLAME. Static fields initialize in text order, so this
     * is set before HOLY_FLAME registers into it.
     */
    private static final DeferredRegister<ParticleType<?>> registry = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "virtuoso");
    public static final RegistryObject<SimpleParticleType> HOLY_FLAME = registry.register("holy_flame", () -> new SimpleParticleType(false));
}
