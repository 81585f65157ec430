// Stand-in for Minecraft's Arrow: the arrow an arrow item shoots.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    private static final EntityType<Arrow> TYPE = EntityType.plain(0.5F, 0.5F);

    public Arrow(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
