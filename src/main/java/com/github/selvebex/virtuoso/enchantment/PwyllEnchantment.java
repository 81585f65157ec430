/*
 * Defines a main-hand weapon engraving that turns a quick follow-up hit into extra holy flame
 * damage and a short HOLY_BURN effect. doAdditionalAttack acts only while the target's f_19802_
 * value is under 60. It then sets that value to 0 before dealing its own damage, which is scaled
 * by the enchantment level.
 */
package com.github.selvebex.virtuoso.enchantment;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.enchantment.EngravingEnchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class PwyllEnchantment extends EngravingEnchantment {
    public PwyllEnchantment() {
        super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    public ChatFormatting getNameFormatting() {
        return ChatFormatting.LIGHT_PURPLE;
    }

    public void doAdditionalAttack(ItemStack stack, LivingEntity attacker, Entity target, int pLevel, float damage) {
        // 3초 이내에 같은 적을 공격한 경우, 확정 무시
        if (target.f_19802_ < 60) {
            // Cleared before the extra hit so the m_6469_ call below starts from a zero f_19802_
            // rather than the value the weapon's own hit left behind.
            target.f_19802_ = 0;
            // Extra damage is damage times level, and the 1.0F factor leaves it unchanged; at
            // level 2 a 7-point hit adds 14.
            target.m_6469_(VirtuosoDamageSources.holyFlame(attacker),damage*pLevel*1.0F);
            // Non-living targets take only the damage; living ones also get HOLY_BURN for 30 ticks
            // at amplifier 1.
            if(target instanceof LivingEntity pTarget)pTarget.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HOLY_BURN.get(),30,1));
        }
    }
}
