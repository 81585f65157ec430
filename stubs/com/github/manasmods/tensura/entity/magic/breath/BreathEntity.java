// Stand-in for Tensura's BreathEntity: a breath held in front of its user's mouth that hits every living
// entity in its cone each tick; each call of spawnBreathEntity keeps the user's breath going a little longer.
package com.github.manasmods.tensura.entity.magic.breath;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BreathEntity extends TensuraProjectile {
    /** How many ticks a breath lasts after the last call that kept it going. */
    private static final int LINGER = 5;
    /** Cosine of the cone's half angle (20 degrees). */
    private static final double CONE = Math.cos(Math.toRadians(20.0));

    public BreathEntity(EntityType<? extends BreathEntity> type, Level level) {
        super(type, level);
        life = LINGER;
    }

    /** How far the breath reaches from its user's eyes. */
    public float getLength() {
        return 6.0F;
    }

    /** The breath does not fly into things: it hits its cone in tick. */
    @Override
    protected void m_6532_(HitResult result) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        if (!(m_37282_() instanceof LivingEntity user) || !user.m_6084_()) {
            m_146870_();
            return;
        }
        Vec3 eyes = user.m_146892_();
        Vec3 look = user.m_20154_().m_82541_();
        m_146884_(eyes);
        for (LivingEntity target : f_19853_.m_6443_(LivingEntity.class, new AABB(eyes, eyes).m_82400_(getLength() + 1.0), e -> e != user && e.m_6084_())) {
            Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(eyes);
            double distance = toTarget.m_82553_();
            if (distance <= getLength() + target.m_20205_() / 2.0 && (distance < 0.5 || toTarget.m_82541_().m_82526_(look) >= CONE)) {
                m_5790_(new EntityHitResult(target));
            }
        }
        spawnParticle();
    }

    /** A breath is not spent by what it hits. */
    @Override
    protected void hitEntity(Entity entity) {
        dealDamage(entity);
    }

    public void spawnParticle() {
    }

    /** Keeps the user's breath of this type going (or starts one) with this damage, cost and skill. */
    public static void spawnBreathEntity(EntityType<? extends BreathEntity> type, LivingEntity user, ManasSkillInstance instance, float damage, double cost) {
        Level level = user.m_9236_();
        BreathEntity breath = null;
        for (Entity entity : level.entities()) {
            if (entity instanceof BreathEntity existing && existing.m_6095_() == type && existing.m_37282_() == user && !existing.m_213877_()) breath = existing;
        }
        boolean isNew = breath == null;
        if (isNew) {
            breath = type.m_20615_(level);
            breath.m_5602_(user);
            breath.m_146884_(user.m_146892_());
        }
        breath.setDamage(damage);
        breath.setMpCost(cost);
        breath.setSkill(instance);
        breath.setLife(breath.f_19797_ + LINGER);
        if (isNew) level.m_7967_(breath);
    }
}
