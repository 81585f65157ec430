// Stand-in for Tensura's Hellfire: a sphere of fire standing on its position; every 10 ticks of its life it
// burns and damages each living entity inside but its caster.
package com.github.manasmods.tensura.entity.magic.field;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Hellfire extends TensuraProjectile {
    private float radius = 3.0F;

    public Hellfire(EntityType<? extends Hellfire> type, Level level) {
        super(type, level);
    }

    public Hellfire(Level level, LivingEntity caster) {
        this(TensuraEntityTypes.HELLFIRE.get(), level);
        m_5602_(caster);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** The sphere stays where it is. */
    @Override
    protected void m_6532_(HitResult result) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_() || f_19797_ % 10 != 0) return;
        Vec3 center = m_20182_().m_82520_(0.0, radius, 0.0);
        for (LivingEntity target : f_19853_.m_6443_(LivingEntity.class, m_20191_().m_82400_(radius * 2.0), e -> e != m_37282_() && e.m_6084_())) {
            if (target.m_20191_().m_82399_().m_82554_(center) <= radius) {
                target.m_7311_(Math.max(target.m_20094_(), 100));
                dealDamage(target);
            }
        }
    }
}
