// Stand-in for Tensura's SpearProjectile: a spear thrown as an arrow, carrying its item and a loyalty level.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SpearProjectile extends AbstractArrow {
    private ItemStack item = ItemStack.f_41583_;
    private int loyaltyLevel;

    public SpearProjectile(EntityType<? extends SpearProjectile> type, Level level) {
        super(type, level);
    }

    /** Thrown by the shooter; thrownBySkill is whether a skill threw it. */
    public SpearProjectile(Level level, LivingEntity shooter, ItemStack stack, boolean thrownBySkill) {
        super(TensuraEntityTypes.SPEAR.get(), shooter, level);
        this.item = stack.m_41777_();
    }

    public void setLoyaltyLevel(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    public int getLoyaltyLevel() {
        return loyaltyLevel;
    }
}
