// Stand-in for Tensura's SevererBladeProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.projectile;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class SevererBladeProjectile extends AbstractArrow {
    public SevererBladeProjectile(EntityType<? extends SevererBladeProjectile> type, Level level) {
        super(type, level);
    }

}
