// Stand-in for Tensura's SpearProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.projectile;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class SpearProjectile extends AbstractArrow {
    public SpearProjectile(EntityType<? extends SpearProjectile> type, Level level) {
        super(type, level);
    }

}
