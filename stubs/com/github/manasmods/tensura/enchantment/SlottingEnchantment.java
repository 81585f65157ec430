// Stand-in for Tensura's SlottingEnchantment: only the members this mod calls.
package com.github.manasmods.tensura.enchantment;

public class SlottingEnchantment {
}
