// Stand-in for Tensura's TensuraParticleHelper: particle bursts, which draw nothing here.
package com.github.manasmods.tensura.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Each method has an empty body and ignores all its arguments, so nothing is spawned or sent to
 * clients.
 */
public class TensuraParticleHelper {
    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle) {
    }

    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle, double distance) {
    }

    public static void addParticlesAroundSelf(Entity entity, ParticleOptions particle) {
    }

    public static void addParticlesAroundPos(RandomSource random, Level level, Vec3 pos, ParticleOptions particle, float distance, int count) {
    }

    public static void spawnServerParticles(Level level, ParticleOptions particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed, boolean force) {
    }
}
