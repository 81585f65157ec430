/*
 * A projectile that passes through blocks, is not discarded in water or lava, and deals damage
 * from a death-aura source built from its shooter. hitEntity ignores the shooter. dealDamage
 * attaches the skill and MP cost, and resets the target's f_19802_ to 0 only when the hit is
 * accepted. Only entity hits play a sound, and the same particle type marks both the flight trail
 * and the impact.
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

public class DeathArrowProjectile extends TensuraProjectile {
    public DeathArrowProjectile(EntityType<? extends DeathArrowProjectile> entityEntityType, Level level) {
        super(entityEntityType, level);
    }

    public DeathArrowProjectile(Level levelIn, LivingEntity shooter) {
        super(VirtuosoEntityTypes.DEATH_ARROW.get(), levelIn);
        this.m_5602_(shooter);
    }

    @Override
    public ResourceLocation[] getTextureLocation() {
        return new ResourceLocation[]{
                new ResourceLocation("virtuoso","textures/entity/death_arrow.png")
        };
    }

    public boolean piercingBlock() {
        return true;
    }

    public boolean shouldDiscardInLava() {
        return false;
    }

    public boolean shouldDiscardInWater() {
        return false;
    }

    @Override
    protected void hitEntity(Entity entity) {
        // A reference check on the owner keeps the arrow from hitting whoever fired it; every
        // other entity goes through the parent hit handling.
        if (entity != this.m_37282_()) {
            super.hitEntity(entity);
        }
    }

    protected void dealDamage(Entity target) {
        // The damage source is built from the shooter.
        DamageSource damageSource = VirtuosoDamageSources.deathAura(this.m_37282_());
        // Nothing happens when damage is 0 or less; f_19802_ is cleared only when m_6469_ returns
        // true, so a rejected hit leaves it unchanged.
        if (this.damage > 0.0F && target.m_6469_(DamageSourceHelper.addSkillAndCost(damageSource, this.getMpCost(), this.getSkill()), this.getDamage()))
            target.f_19802_ = 0;
    }

    @Override
    protected void playHitSound(SoundEvent sound, HitResult hitresult) {
        // Block hits play no sound; only ENTITY results reach the parent.
        if (hitresult.m_6662_().equals(HitResult.Type.ENTITY))
            super.playHitSound(sound, hitresult);
    }

    public void hitParticles(double x, double y, double z) {

        // The impact burst is 15 particles with 0.1 spread on each axis and a speed of 0.1.
        TensuraParticleHelper.spawnServerParticles(this.f_19853_ , ParticleTypes.f_123808_, x, y, z, 15, 0.1, 0.1, 0.1, 0.1, true);
    }

    @Override
    public void flyingParticles() {
        // The trail starts two motion steps behind the arrow: at z 10 with m_20184_ of (0, 0,
        // 0.5), particles appear at z 9.
        Vec3 vec3 = this.m_20182_().m_82546_(this.m_20184_().m_82490_(2.0));
        for (int i = 0; i < 2; i++) {
            // Two particles per call, each moving at a random velocity from vec3Random scaled down
            // to a tenth.
            Vec3 random = vec3Random().m_82490_(0.1f);
            this.m_9236_().m_7106_(ParticleTypes.f_123808_,vec3.f_82479_,vec3.f_82480_,vec3.f_82481_,random.f_82479_,random.f_82480_,random.f_82481_);

        }

    }
}
