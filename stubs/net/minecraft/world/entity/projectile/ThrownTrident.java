// Stand-in for Minecraft's ThrownTrident: a thrown trident, flying and hitting as an arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    private static final EntityType<ThrownTrident> TYPE = EntityType.plain(0.5F, 0.5F);

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        // The stack is ignored; Minecraft keeps a copy.
        super(TYPE, shooter, level);
    }
}
