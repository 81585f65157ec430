// Stand-in for Tensura's EngravingEnchantment: only the members this mod calls.
package com.github.manasmods.tensura.enchantment;

import net.minecraft.world.item.enchantment.Enchantment;

public class EngravingEnchantment extends Enchantment {
}
