// Stand-in for Tensura's TensuraSword: only the members this mod calls.
package com.github.manasmods.tensura.item.templates.custom;

import net.minecraft.world.item.TieredItem;

public class TensuraSword extends TieredItem {
    public TensuraSword(Properties properties) {
        super(properties);
    }

}
