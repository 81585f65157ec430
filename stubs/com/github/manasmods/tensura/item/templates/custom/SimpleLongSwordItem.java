// Stand-in for Tensura's SimpleLongSwordItem: a long sword with the usual long sword stats.
package com.github.manasmods.tensura.item.templates.custom;

import net.minecraft.world.item.Tier;

public class SimpleLongSwordItem extends TensuraLongSword {
    public SimpleLongSwordItem(Tier tier, Properties properties) {
        super(tier, 5, 1.2F, 1.0, 0.0, 0.0, properties);
    }
}
