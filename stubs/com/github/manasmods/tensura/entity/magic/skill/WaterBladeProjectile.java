// Stand-in for Tensura's WaterBladeProjectile: a blade of water, a plain skill projectile.
package com.github.manasmods.tensura.entity.magic.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WaterBladeProjectile extends TensuraProjectile {
    public WaterBladeProjectile(EntityType<? extends WaterBladeProjectile> type, Level level) {
        super(type, level);
    }

    public WaterBladeProjectile(Level level, LivingEntity shooter) {
        this(TensuraEntityTypes.WATER_BLADE.get(), level);
        m_5602_(shooter);
    }
}
