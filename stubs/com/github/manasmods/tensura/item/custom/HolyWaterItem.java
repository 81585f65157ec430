// Stand-in for Tensura's HolyWaterItem: only the members this mod calls.
package com.github.manasmods.tensura.item.custom;

import net.minecraft.world.item.Item;

public class HolyWaterItem extends Item {
    public HolyWaterItem(Properties properties) {
        super(properties);
    }

}
