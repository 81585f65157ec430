// Stand-in for Tensura's TensuraToolTiers: the tool tiers this mod names, with the stats it reads.
package com.github.manasmods.tensura.item;

import net.minecraft.world.item.Tier;

public enum TensuraToolTiers implements Tier {
    PURE_MAGISTEEL(3000, 5.0F),
    HIHIIROKANE(5000, 7.0F);

    private final int uses;
    private final float damage;

    TensuraToolTiers(int uses, float damage) {
        this.uses = uses;
        this.damage = damage;
    }

    /** getUses */
    @Override
    public int m_6609_() {
        return uses;
    }

    /** getAttackDamageBonus */
    @Override
    public float m_6631_() {
        return damage;
    }
}
