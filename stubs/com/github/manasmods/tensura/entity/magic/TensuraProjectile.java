// Stand-in for Tensura's TensuraProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class TensuraProjectile extends Projectile {
    public TensuraProjectile(EntityType<? extends TensuraProjectile> type, Level level) {
        super(type, level);
    }

}
