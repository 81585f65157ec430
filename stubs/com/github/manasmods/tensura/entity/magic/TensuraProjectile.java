// Stand-in for Tensura's TensuraProjectile: a skill projectile carrying its damage, costs and skill; it flies
// by its motion, deals its damage to what it hits (with the source dealDamage builds) and expires after its life.
package com.github.manasmods.tensura.entity.magic;

import java.util.Optional;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.util.damage.TensuraIndirectEntityDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class TensuraProjectile extends Projectile {
    protected float damage;
    protected double mpCost;
    protected double apCost;
    protected float size = 1.0F;
    protected float speed = 1.0F;
    /** The age, in ticks, at which the projectile is discarded; 0 or less for never. */
    protected int life = 200;
    private ManasSkillInstance skill;

    public TensuraProjectile(EntityType<? extends TensuraProjectile> type, Level level) {
        super(type, level);
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public double getMpCost() {
        return mpCost;
    }

    public void setMpCost(double mpCost) {
        this.mpCost = mpCost;
    }

    public void setApCost(double apCost) {
        this.apCost = apCost;
    }

    public ManasSkillInstance getSkill() {
        return skill;
    }

    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLife(int life) {
        this.life = life;
    }

    /** A projectile cast from spiritual magic hits the spirit. */
    public boolean isSpiritAttack() {
        return skill != null && skill.getSkill() instanceof SpiritualMagic;
    }

    /** The textures it is drawn with: nothing is drawn here. */
    public ResourceLocation[] getTextureLocation() {
        return new ResourceLocation[0];
    }

    public boolean piercingBlock() {
        return false;
    }

    public boolean shouldDiscardInWater() {
        return true;
    }

    public boolean shouldDiscardInLava() {
        return true;
    }

    /** Starts just below the shooter's eyes and flies where it looks, at this projectile's speed. */
    public void setPosAndShoot(LivingEntity shooter) {
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.2, shooter.m_20189_());
        shootFromRot(shooter.m_20154_());
    }

    public void shootFromRot(Vec3 direction) {
        m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, speed, 0.0F);
    }

    /** Starts two blocks behind the target (as it faces) and flies into its back. */
    public void shootFromBehind(Entity target, float velocity, float inaccuracy) {
        Vec3 center = target.m_20191_().m_82399_();
        Vec3 start = center.m_82546_(target.m_20154_().m_82541_().m_82490_(2.0));
        m_146884_(start);
        Vec3 aim = center.m_82546_(start);
        m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, velocity, inaccuracy);
    }

    /** tick: flies (Projectile; through blocks when it pierces them), expires at the end of its life, leaves its trail. */
    @Override
    public void m_8119_() {
        f_19794_ = piercingBlock();
        super.m_8119_();
        if (life > 0 && f_19797_ >= life) m_146870_();
        if (!m_213877_()) flyingParticles();
    }

    /** onHitEntity */
    @Override
    protected void m_5790_(EntityHitResult result) {
        hitEntity(result.m_82443_());
        Vec3 at = result.m_82450_();
        hitParticles(at.f_82479_, at.f_82480_, at.f_82481_);
        playHitSound(hitSound().orElse(null), result);
    }

    /** onHitBlock: a projectile that does not pierce blocks stops there. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (piercingBlock()) return;
        Vec3 at = result.m_82450_();
        hitParticles(at.f_82479_, at.f_82480_, at.f_82481_);
        playHitSound(hitSound().orElse(null), result);
        m_146870_();
    }

    /** Deals the damage to the entity hit, then the projectile is spent. */
    protected void hitEntity(Entity entity) {
        dealDamage(entity);
        m_146870_();
    }

    protected void dealDamage(Entity target) {
        if (damage <= 0.0F) return;
        target.m_6469_(new TensuraIndirectEntityDamageSource("tensura.magic", this, m_37282_()).setMpCost(mpCost).setApCost(apCost).setSkill(skill), damage);
    }

    public Optional<SoundEvent> hitSound() {
        return Optional.empty();
    }

    /** Sounds are not played here. */
    protected void playHitSound(SoundEvent sound, HitResult result) {
    }

    public void hitParticles(double x, double y, double z) {
    }

    public void flyingParticles() {
    }

    /** A random vector with each component in [-1, 1), for particle motion. */
    public Vec3 vec3Random() {
        return new Vec3(f_19796_.m_188500_() * 2.0 - 1.0, f_19796_.m_188500_() * 2.0 - 1.0, f_19796_.m_188500_() * 2.0 - 1.0);
    }
}
