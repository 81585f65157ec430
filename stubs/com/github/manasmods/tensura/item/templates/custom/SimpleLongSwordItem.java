// Stand-in for Tensura's SimpleLongSwordItem: only the members this mod calls.
package com.github.manasmods.tensura.item.templates.custom;

public class SimpleLongSwordItem extends TensuraLongSword {
    public SimpleLongSwordItem(Properties properties) {
        super(properties);
    }
}
