// Stand-in for Tensura's WebCartridgeItem: only the members this mod calls.
package com.github.manasmods.tensura.item.custom;

import net.minecraft.world.item.Item;

public class WebCartridgeItem extends Item {
    public WebCartridgeItem(Properties properties) {
        super(properties);
    }

}
