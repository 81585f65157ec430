// Stand-in for Tensura's KunaiProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.projectile;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class KunaiProjectile extends AbstractArrow {
    public KunaiProjectile(EntityType<? extends KunaiProjectile> type, Level level) {
        super(type, level);
    }

}
