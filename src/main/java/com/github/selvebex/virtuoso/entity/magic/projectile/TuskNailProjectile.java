/*
 * A tusk-nail projectile that does not pierce blocks and is not discarded in lava or water. It
 * skips the entity returned by m_37282_ and damages other entities with a tusk damage source
 * tagged with its skill and MP cost. Entity hits play the parent's hit sound and spawn a burst of
 * particles, and flight leaves a small trail of the same particle type.
 */
package com.github.selvebex.virtuoso.entity.magic.projectile;

import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class TuskNailProjectile extends TensuraProjectile {
    public TuskNailProjectile(EntityType<? extends TuskNailProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Uses the registered TUSK_NAIL type and hands the shooter to m_5602_, where the first
     * constructor takes whatever type it is given.
     */
    public TuskNailProjectile(Level levelIn, LivingEntity shooter) {
        super(VirtuosoEntityTypes.TUSK_NAIL.get(), levelIn);
        this.m_5602_(shooter);
    }

    public ResourceLocation[] getTextureLocation() {
        return new ResourceLocation[]{new ResourceLocation("virtuoso", "textures/entity/tusk_nail.png")};
    }

    public boolean piercingBlock() {
        return false;
    }

    public boolean shouldDiscardInLava() {
        return false;
    }

    public boolean shouldDiscardInWater() {
        return false;
    }

    @Override
    protected void hitEntity(Entity target) {
        // This is a reference comparison, so a hit on the entity that m_37282_ returns gets no
        // parent hit handling at all, while every other target goes to the parent.
        if (target != this.m_37282_()) {
            super.hitEntity(target);
        }
    }

    /**
     * When the damage field is zero or negative, the && stops before m_6469_ is called, so no
     * damage is attempted. The tusk source is wrapped with this projectile's MP cost and skill,
     * and the amount passed is getDamage(), not the field tested.
     */
    protected void dealDamage(Entity target) {
        DamageSource damageSource = VirtuosoDamageSources.tusk(target);
        if (this.damage > 0.0F && target.m_6469_(DamageSourceHelper.addSkillAndCost(damageSource, this.getMpCost(), this.getSkill()), this.getDamage())) {
            // Reached only when m_6469_ returned true, so a hit that m_6469_ turns down leaves
            // f_19802_ as it was.
            target.f_19802_ = 0;
        }

    }

    @Override
    protected void playHitSound(SoundEvent sound, HitResult hitresult) {
        // Block and miss results pass silently, and only ENTITY results reach the parent's sound.
        if (hitresult.m_6662_().equals(HitResult.Type.ENTITY)) {
            super.playHitSound(sound, hitresult);
        }
    }

    public void hitParticles(double x, double y, double z) {
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, ParticleTypes.f_123808_, x, y, z, 15, 0.1, 0.1, 0.1, 0.1, true);
    }

    public void flyingParticles() {
        // Both particles of a call share one origin, built from m_20182_ and m_20184_ scaled by
        // 2.0 through m_82546_.
        Vec3 pos = this.m_20182_().m_82546_(this.m_20184_().m_82490_(2.0));

        // Two particles are spawned per call, each with its own random motion from vec3Random
        // scaled to about 0.1.
        for(int i = 0; i < 2; ++i) {
            Vec3 motion = this.vec3Random().m_82490_(0.10000000149011612);
            this.m_9236_().m_7106_(ParticleTypes.f_123808_, pos.f_82479_, pos.f_82480_, pos.f_82481_, motion.f_82479_, motion.f_82480_, motion.f_82481_);
        }

    }
}
