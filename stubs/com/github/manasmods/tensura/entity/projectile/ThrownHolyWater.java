// Stand-in for Tensura's ThrownHolyWater: only the members this mod calls.
package com.github.manasmods.tensura.entity.projectile;

import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class ThrownHolyWater extends ThrowableItemProjectile {
    public ThrownHolyWater(EntityType<? extends ThrownHolyWater> type, Level level) {
        super(type, level);
    }

}
