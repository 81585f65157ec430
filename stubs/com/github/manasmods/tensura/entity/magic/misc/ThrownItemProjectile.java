// Stand-in for Tensura's ThrownItemProjectile: any item thrown by a skill; it carries the item and hits for
// its damage plus the thrower's weapon damage.
package com.github.manasmods.tensura.entity.magic.misc;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownItemProjectile extends AbstractArrow {
    private ItemStack sourceItem = ItemStack.f_41583_;
    private float weaponDamage;
    private int loyaltyLevel;

    public ThrownItemProjectile(EntityType<? extends ThrownItemProjectile> type, Level level) {
        super(type, level);
    }

    /** Throws a copy of the stack for the given damage; thrownBySkill is whether a skill threw it. */
    public ThrownItemProjectile(Level level, LivingEntity shooter, ItemStack stack, boolean thrownBySkill, float damage) {
        super(TensuraEntityTypes.THROWN_ITEM.get(), shooter, level);
        this.sourceItem = stack.m_41777_();
        m_36781_(damage);
    }

    /** The item being thrown (the projectile's own copy). */
    public ItemStack getSourceItem() {
        return sourceItem;
    }

    public void setWeaponDamage(float weaponDamage) {
        this.weaponDamage = weaponDamage;
    }

    public void setLoyaltyLevel(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    public int getLoyaltyLevel() {
        return loyaltyLevel;
    }

    /** onHitEntity: base damage plus weapon damage; the item is spent when the hit lands. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity owner = m_37282_();
        if (result.m_82443_().m_6469_(DamageSource.m_19346_(this, owner == null ? this : owner), (float) m_36789_() + weaponDamage)) m_146870_();
    }
}
