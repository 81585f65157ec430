// Stand-in for Tensura's WebBulletProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.projectile;

import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class WebBulletProjectile extends ThrowableItemProjectile {
    public WebBulletProjectile(EntityType<? extends WebBulletProjectile> type, Level level) {
        super(type, level);
    }

}
