// Stand-in for Tensura's SevererBladeProjectile: a thrown Severer Blade, an arrow carrying its item.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SevererBladeProjectile extends AbstractArrow {
    private ItemStack item = ItemStack.f_41583_;

    public SevererBladeProjectile(EntityType<? extends SevererBladeProjectile> type, Level level) {
        super(type, level);
    }

    /** Thrown by the shooter; thrownBySkill is whether a skill threw it. */
    public SevererBladeProjectile(Level level, LivingEntity shooter, boolean thrownBySkill, ItemStack stack) {
        super(TensuraEntityTypes.SEVERER_BLADE.get(), shooter, level);
        this.item = stack.m_41777_();
    }

    public void setBaseDamage(float damage) {
        m_36781_(damage);
    }
}
