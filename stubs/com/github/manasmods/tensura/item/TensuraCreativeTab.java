// Stand-in for Tensura's TensuraCreativeTab: the creative tabs this mod puts its items in.
package com.github.manasmods.tensura.item;

import net.minecraft.world.item.CreativeModeTab;

public class TensuraCreativeTab {
    public static final CreativeModeTab GEAR = new CreativeModeTab("tensura.gear");
    public static final CreativeModeTab MISCELLANEOUS = new CreativeModeTab("tensura.miscellaneous");
}
