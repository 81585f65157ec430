// Stand-in for Minecraft's ParticleProvider: makes the particles of a type; particles do nothing here.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
