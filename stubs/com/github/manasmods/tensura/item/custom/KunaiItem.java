// Stand-in for Tensura's KunaiItem: only the members this mod calls.
package com.github.manasmods.tensura.item.custom;

import net.minecraft.world.item.Item;

public class KunaiItem extends Item {
    public KunaiItem(Properties properties) {
        super(properties);
    }

}
