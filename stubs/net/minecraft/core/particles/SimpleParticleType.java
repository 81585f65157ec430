// Stand-in for Minecraft's SimpleParticleType: a particle type that is its own options; nothing is drawn.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /**
     * alwaysShow is ignored here; Minecraft keeps it.
     */
    public SimpleParticleType(boolean alwaysShow) {
    }
}
