// Stand-in for Tensura's TensuraParticles: the particle types this mod spawns (particles draw nothing here).
package com.github.manasmods.tensura.registry.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraParticles {
    private static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "tensura");

    public static final RegistryObject<SimpleParticleType> BLACK_FIRE = particle("black_fire");
    public static final RegistryObject<SimpleParticleType> BLACK_LIGHTNING_SPARK = particle("black_lightning_spark");
    public static final RegistryObject<SimpleParticleType> DARK_PURPLE_LIGHTNING_SPARK = particle("dark_purple_lightning_spark");
    public static final RegistryObject<SimpleParticleType> DARK_RED_LIGHTNING_SPARK = particle("dark_red_lightning_spark");
    public static final RegistryObject<SimpleParticleType> LIGHTNING_SPARK = particle("lightning_spark");
    public static final RegistryObject<SimpleParticleType> PLASMA_FIRE = particle("plasma_fire");
    public static final RegistryObject<SimpleParticleType> PURPLE_LIGHTNING_SPARK = particle("purple_lightning_spark");
    public static final RegistryObject<SimpleParticleType> RED_FIRE = particle("red_fire");
    public static final RegistryObject<SimpleParticleType> SNOWFLAKE = particle("snowflake");
    public static final RegistryObject<SimpleParticleType> SOLAR_FLASH = particle("solar_flash");
    public static final RegistryObject<SimpleParticleType> SOUL = particle("soul");
    public static final RegistryObject<SimpleParticleType> STEAM_EFFECT = particle("steam_effect");
    public static final RegistryObject<SimpleParticleType> YELLOW_LIGHTNING_SPARK = particle("yellow_lightning_spark");

    private static RegistryObject<SimpleParticleType> particle(String name) {
        return REGISTRY.register(name, () -> new SimpleParticleType(false));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
