// Stand-in for Minecraft's ThrownExperienceBottle: a thrown item, used up by what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrownExperienceBottle extends ThrowableItemProjectile {
    private static final EntityType<ThrownExperienceBottle> TYPE = EntityType.plain(0.25F, 0.25F);

    public ThrownExperienceBottle(EntityType<? extends ThrownExperienceBottle> type, Level level) {
        super(type, level);
    }

    public ThrownExperienceBottle(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
