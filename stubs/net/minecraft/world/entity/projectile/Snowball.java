// Stand-in for Minecraft's Snowball: a thrown item, used up by what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Hurts nothing here; Minecraft's snowball calls hurt on what it hits, 3 damage to blazes.
 */
public class Snowball extends ThrowableItemProjectile {
    private static final EntityType<Snowball> TYPE = EntityType.plain(0.25F, 0.25F);

    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
