// Stand-in for Minecraft's ThrownEnderpearl: a thrown item, used up by what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    private static final EntityType<ThrownEnderpearl> TYPE = EntityType.plain(0.25F, 0.25F);

    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
