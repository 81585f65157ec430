// Stand-in for Tensura's ThrownHolyWater: a thrown flask of holy water; what it hits takes holy damage.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.TensuraIndirectEntityDamageSource;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownHolyWater extends ThrowableItemProjectile {
    public ThrownHolyWater(EntityType<? extends ThrownHolyWater> type, Level level) {
        super(type, level);
    }

    public ThrownHolyWater(Level level, LivingEntity shooter) {
        super(TensuraEntityTypes.HOLY_WATER.get(), shooter, level);
    }

    /** onHitEntity */
    @Override
    protected void m_5790_(EntityHitResult result) {
        result.m_82443_().m_6469_(new TensuraIndirectEntityDamageSource("tensura.holy_water", this, m_37282_()).setHoly(), 5.0F);
    }
}
