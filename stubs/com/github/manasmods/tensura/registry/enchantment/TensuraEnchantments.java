// Stand-in for Tensura's TensuraEnchantments: only the members this mod calls.
package com.github.manasmods.tensura.registry.enchantment;

public class TensuraEnchantments {
}
