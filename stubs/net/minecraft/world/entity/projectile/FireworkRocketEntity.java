// Stand-in for Minecraft's FireworkRocketEntity: a rocket launched from a point, owned by its shooter.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private static final EntityType<FireworkRocketEntity> TYPE = EntityType.plain(0.25F, 0.25F);

    protected FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Ignores stack and shotAtAngle; Minecraft keeps both on the rocket.
     */
    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(TYPE, level);
        m_6034_(x, y, z);
        m_5602_(shooter);
    }
}
