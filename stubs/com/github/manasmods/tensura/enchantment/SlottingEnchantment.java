// Stand-in for Tensura's SlottingEnchantment: lets a weapon carry contents, whose weight the stack keeps.
package com.github.manasmods.tensura.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SlottingEnchantment extends EngravingEnchantment {
    public SlottingEnchantment() {
        super(Rarity.VERY_RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    /** The total weight of what is slotted into the stack (its "ContentWeight"); 0 when empty. */
    public static int getContentWeight(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_("ContentWeight");
    }
}
