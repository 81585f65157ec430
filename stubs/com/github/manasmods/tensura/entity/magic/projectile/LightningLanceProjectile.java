// Stand-in for Tensura's LightningLanceProjectile: a lance of lightning; what it hits takes its damage, and
// with an effect range above 0 so does every other living entity (but its caster) within that range.
package com.github.manasmods.tensura.entity.magic.projectile;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LightningLanceProjectile extends TensuraProjectile {
    private float effectRange = 3.0F;

    public LightningLanceProjectile(EntityType<? extends LightningLanceProjectile> type, Level level) {
        super(type, level);
    }

    public LightningLanceProjectile(Level level, LivingEntity shooter) {
        this(TensuraEntityTypes.LIGHTNING_LANCE.get(), level);
        m_5602_(shooter);
    }

    public void setEffectRange(float effectRange) {
        this.effectRange = effectRange;
    }

    @Override
    protected void hitEntity(Entity entity) {
        if (effectRange > 0.0F) {
            for (LivingEntity other : f_19853_.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(effectRange),
                    e -> e != entity && e != m_37282_() && e.m_6084_() && e.m_20270_(entity) <= effectRange)) {
                dealDamage(other);
            }
        }
        super.hitEntity(entity);
    }
}
