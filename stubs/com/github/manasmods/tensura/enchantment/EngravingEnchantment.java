// Stand-in for Tensura's EngravingEnchantment: an enchantment engraved onto gear; a weapon's engravings may
// add an attack of their own each time its holder lands a melee hit.
package com.github.manasmods.tensura.enchantment;

import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EngravingEnchantment extends Enchantment {
    public EngravingEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        super(rarity, category, slots);
    }

    /** Engraves the enchantment onto the stack at the level. */
    public static void engrave(ItemStack stack, Enchantment enchantment, int level) {
        stack.m_41663_(enchantment, level);
    }

    /** What the engraving adds when its weapon hits the target for the damage. */
    public void doAdditionalAttack(ItemStack stack, LivingEntity attacker, Entity target, int level, float damage) {
    }

    /** On a melee hit (a player's or a mob's own attack), each engraving on the attacker's weapon attacks too. */
    public static void onHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!source.m_19385_().equals("player") && !source.m_19385_().equals("mob")) return;
        if (!(source.m_7640_() instanceof LivingEntity attacker)) return;
        ItemStack weapon = attacker.m_21205_();
        for (Map.Entry<Enchantment, Integer> entry : weapon.getAllEnchantments().entrySet()) {
            if (entry.getKey() instanceof EngravingEnchantment engraving) {
                engraving.doAdditionalAttack(weapon, attacker, event.getEntity(), entry.getValue(), event.getAmount());
            }
        }
    }
}
