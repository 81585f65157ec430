// Stand-in for Minecraft's ParticleOptions: a particle as spawned.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
