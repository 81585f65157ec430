// Stand-in for Tensura's TensuraToolTiers: the tool tiers this mod names, with their stats and repair item.
package com.github.manasmods.tensura.item;

import java.util.function.Supplier;

import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

public enum TensuraToolTiers implements Tier {
    PURE_MAGISTEEL(5, 3000, 11.0F, 5.0F, 20, TensuraMaterialItems.PURE_MAGISTEEL_INGOT),
    HIHIIROKANE(6, 5000, 14.0F, 7.0F, 25, TensuraMaterialItems.HIHIIROKANE_INGOT);

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<Item> repairItem;

    TensuraToolTiers(int level, int uses, float speed, float damage, int enchantmentValue, Supplier<Item> repairItem) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.repairItem = repairItem;
    }

    /** getUses */
    @Override
    public int m_6609_() {
        return uses;
    }

    /** getSpeed */
    public float m_6624_() {
        return speed;
    }

    /** getAttackDamageBonus */
    @Override
    public float m_6631_() {
        return damage;
    }

    /** getLevel */
    public int m_6604_() {
        return level;
    }

    /** getEnchantmentValue */
    public int m_6601_() {
        return enchantmentValue;
    }

    /** The item that repairs tools of this tier. */
    public Item getRepairItem() {
        return repairItem.get();
    }
}
