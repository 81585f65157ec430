// Stand-in for Minecraft's ThrownPotion: a thrown item, used up by what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrownPotion extends ThrowableItemProjectile {
    private static final EntityType<ThrownPotion> TYPE = EntityType.plain(0.25F, 0.25F);

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
