// Stand-in for Tensura's TensuraLongSword: only the members this mod calls.
package com.github.manasmods.tensura.item.templates.custom;

public class TensuraLongSword extends TensuraSword {
    public TensuraLongSword(Properties properties) {
        super(properties);
    }
}
