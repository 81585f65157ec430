// Stand-in for Tensura's ThrownItemProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic.misc;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class ThrownItemProjectile extends AbstractArrow {
    public ThrownItemProjectile(EntityType<? extends ThrownItemProjectile> type, Level level) {
        super(type, level);
    }

}
