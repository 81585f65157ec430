// Stand-in for Minecraft's ArrowItem: an item that is shot as an arrow.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }

    /** createArrow: the arrow the shooter looses for this stack. */
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        // Ignores the stack's effects, unlike Minecraft.
        return new Arrow(level, shooter);
    }
}
