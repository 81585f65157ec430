// Stand-in for Tensura's KunaiProjectile: a kunai thrown as an arrow, carrying its item and a loyalty level.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class KunaiProjectile extends AbstractArrow {
    private ItemStack item = ItemStack.f_41583_;
    private int loyaltyLevel;

    public KunaiProjectile(EntityType<? extends KunaiProjectile> type, Level level) {
        super(type, level);
    }

    /** Thrown by the shooter; thrownBySkill is whether a skill threw it. */
    public KunaiProjectile(Level level, LivingEntity shooter, ItemStack stack, boolean thrownBySkill) {
        super(TensuraEntityTypes.KUNAI.get(), shooter, level);
        this.item = stack.m_41777_();
    }

    public void setLoyaltyLevel(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    public int getLoyaltyLevel() {
        return loyaltyLevel;
    }
}
