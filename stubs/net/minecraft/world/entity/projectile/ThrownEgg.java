// Stand-in for Minecraft's ThrownEgg: a thrown item, used up by what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Spawns no chicks here, unlike Minecraft's egg.
 */
public class ThrownEgg extends ThrowableItemProjectile {
    private static final EntityType<ThrownEgg> TYPE = EntityType.plain(0.25F, 0.25F);

    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) {
        super(type, level);
    }

    public ThrownEgg(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
