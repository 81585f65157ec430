/*
 * Virtuoso damage source tied to one entity, which it returns from m_7639_ and uses for its
 * position and for naming in death messages.
 */
package com.github.selvebex.virtuoso.util.damage;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class VirtuosoEntityDamageSource extends VirtuosoDamageSource {
    protected Entity entity;

    public VirtuosoEntityDamageSource(String pDamageTypeId, Entity pEntity) {
        super(pDamageTypeId);
        this.entity = pEntity;
    }

    /**
     * The entity comes from owner, not from the wrapped source; only the id is taken from
     * entityDamageSource.
     */
    public VirtuosoEntityDamageSource(EntityDamageSource entityDamageSource, @Nullable Entity owner){
        super(entityDamageSource);
        this.entity = owner;
    }

    /**
     * Uses the ".item" death message only when the attacker holds a non-empty item with a custom
     * name; without an entity only the victim's name is used.
     */
    public @NotNull Component m_6157_(LivingEntity pLivingEntity) {
        // instanceof is false for null, so this line cannot throw even though the null check only
        // comes after it; non-living attackers contribute ItemStack.f_41583_ instead of a held
        // item.
        ItemStack itemstack = this.entity instanceof LivingEntity ? ((LivingEntity)this.entity).m_21205_() : ItemStack.f_41583_;
        // The message key is "death.attack." plus f_19326_, with ".item" appended for the item
        // variant.
        String s = "death.attack." + this.f_19326_;
        if (this.entity == null) return Component.m_237110_(s, pLivingEntity.m_5446_());
        return !itemstack.m_41619_() && itemstack.m_41788_() ? Component.m_237110_(s + ".item", pLivingEntity.m_5446_(), this.entity.m_5446_(), itemstack.m_41611_()) : Component.m_237110_(s, pLivingEntity.m_5446_(), this.entity.m_5446_());
    }

    public boolean m_7986_() {
        // True only for living entities that are not players; a null entity gives false.
        return this.entity instanceof LivingEntity && !(this.entity instanceof Player);
    }

    @Nullable
    public Vec3 m_7270_() {
        // Returns null when there is no entity.
        return this.entity != null ? this.entity.m_20182_() : null;
    }

    @Override
    public String toString() {
        return "EntityDamageSource (" + this.entity + ")";
    }

    @Override
    public Entity m_7639_() {
        return this.entity;
    }
}
