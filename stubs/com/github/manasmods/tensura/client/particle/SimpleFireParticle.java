// Stand-in for Tensura's SimpleFireParticle: a fire particle, which does nothing here.
package com.github.manasmods.tensura.client.particle;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

public class SimpleFireParticle {
    public static class FireProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FireProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }
    }
}
