// Stand-in for Minecraft's EnchantmentCategory: which items an enchantment applies to.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.TridentItem;

public enum EnchantmentCategory {
    ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BREAKABLE, BOW, WEARABLE, CROSSBOW, VANISHABLE;

    /** canEnchant */
    public boolean m_7454_(Item item) {
        // VANISHABLE rejects durable items, unlike Minecraft.
        return switch (this) {
            case TRIDENT -> item instanceof TridentItem;
            case BREAKABLE -> item.m_41465_();
            // No armour, sword, tool, bow, rod or crossbow item kinds exist in this game.
            default -> false;
        };
    }
}
