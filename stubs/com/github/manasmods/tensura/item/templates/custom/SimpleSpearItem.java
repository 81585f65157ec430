// Stand-in for Tensura's SimpleSpearItem: a spear of a tier (thrown as a SpearProjectile).
package com.github.manasmods.tensura.item.templates.custom;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;

public class SimpleSpearItem extends TieredItem {
    public SimpleSpearItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
