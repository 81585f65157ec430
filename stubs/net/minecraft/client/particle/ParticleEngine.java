// Stand-in for Minecraft's ParticleEngine: the provider bound to each particle type, made with the type's sprites.
package net.minecraft.client.particle;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();

    /** register: the provider is made now, with the type's sprite set */
    public static <T extends ParticleOptions> void m_107381_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Empty sprite set; vanilla's gets sprites when resources load.
        PROVIDERS.put(type, registration.m_107419_(new SpriteSet() {
        }));
    }

    /** The provider of a particle type, or null when none is bound. */
    public static ParticleProvider<?> provider(ParticleType<?> type) {
        return PROVIDERS.get(type);
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
