// Stand-in for Tensura's DegenerateEnchantmentMenu: only the members this mod calls.
package com.github.manasmods.tensura.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class DegenerateEnchantmentMenu extends AbstractContainerMenu {
}
