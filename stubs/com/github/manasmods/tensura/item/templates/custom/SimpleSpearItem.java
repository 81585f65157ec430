// Stand-in for Tensura's SimpleSpearItem: only the members this mod calls.
package com.github.manasmods.tensura.item.templates.custom;

import net.minecraft.world.item.TieredItem;

public class SimpleSpearItem extends TieredItem {
    public SimpleSpearItem(Properties properties) {
        super(properties);
    }

}
