/*
 * Two-entity variant: the inherited entity is the direct source, such as a projectile, and is
 * returned by m_7640_, while owner is returned by m_7639_ and names the killer in death messages.
 */
package com.github.selvebex.virtuoso.util.damage;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class VirtuosoIndirectEntityDamageSource extends VirtuosoEntityDamageSource {
    @Nullable
    private final Entity owner;

    public VirtuosoIndirectEntityDamageSource(String pDamageTypeId, Entity pSource, @Nullable Entity pIndirectEntity) {
        super(pDamageTypeId, pSource);
        this.owner = pIndirectEntity;
    }

    public VirtuosoIndirectEntityDamageSource(IndirectEntityDamageSource entityDamageSource, @Nullable Entity owner){
        // The direct entity is read from the wrapped source's f_19391_, and owner is set
        // separately.
        super(entityDamageSource, entityDamageSource.f_19391_);
        this.owner = owner;
    }

    @Override
    @Nullable
    public Entity m_7640_() {
        return this.entity;
    }

    @Override
    @Nullable
    public Entity m_7639_() {
        return this.owner;
    }

    @Override
    public @NotNull Component m_6157_(LivingEntity pLivingEntity) {
        // Falls back to the direct entity's name when there is no owner.
        Component component = this.owner == null ? this.entity.m_5446_() : this.owner.m_5446_();
        // Only a living owner's held item can select the ".item" key; the direct entity's item is
        // never used.
        ItemStack itemstack = this.owner instanceof LivingEntity ? ((LivingEntity)this.owner).m_21205_() : ItemStack.f_41583_;
        String s = "death.attack." + this.f_19326_;
        String s1 = s + ".item";
        return !itemstack.m_41619_() && itemstack.m_41788_() ? Component.m_237110_(s1, pLivingEntity.m_5446_(), component, itemstack.m_41611_()) : Component.m_237110_(s, pLivingEntity.m_5446_(), component);
    }
}
