/*
 * A long sword item whose hits put two effects on the target and whose use is cut short for a
 * player who lacks both the Ending and Atropos skills. Its static applyEnchants engraves a fixed
 * set of five enchantments onto the stack when the stack goes into a hand slot. The hit and use
 * methods let the parent decide first, then act on the parent's result. applyEnchants stands apart
 * and works only on the stack it is handed.
 */
package com.github.selvebex.virtuoso.item;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.enchantment.EngravingEnchantment;
import com.github.manasmods.tensura.item.templates.custom.TensuraLongSword;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public class AtroposItem extends TensuraLongSword {
   /**
    * Every stat goes straight to TensuraLongSword, so tier, damage, speed, reach and crit values
    * all come from the caller.
    */
   public AtroposItem(Tier tier, int attackDamage, float attackSpeed, double range, double critChance, double critDamage, Properties properties) {
      super(tier, attackDamage, attackSpeed, range, critChance, critDamage, properties);
   }

   /**
    * Effects are added only when the parent's call returns true, and that same value is returned
    * unchanged, so the parent still decides whether the hit counts. Unlike the Ending blades, the
    * effects here do not depend on the attacker having a skill.
    */
   public boolean m_7579_(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
      boolean canAttack = super.m_7579_(pStack, pTarget, pAttacker);
      SkillStorage storage = SkillAPI.getSkillsFrom(pAttacker);
      storage.getSkill((ManasSkill)VUltimateSkills.ATROPOS.get()).isPresent();
      if (canAttack) {
         // SWAP and ANTI_HEAL go through the same helper with identical arguments (444, 0, true,
         // true, false), so they always go on together.
         SkillHelper.checkThenAddEffectSource(pTarget, pAttacker, VirtuosoMobEffects.SWAP.get(), 444, 0, true, true, false);
         SkillHelper.checkThenAddEffectSource(pTarget, pAttacker, VirtuosoMobEffects.ANTI_HEAL.get(), 444, 0, true, true, false);
      }

      return canAttack;
   }

   /**
    * Acts only when toSlot's m_20743_ is the HAND type and the stack's m_41720_ is an AtroposItem;
    * any other slot or stack is left untouched. fromStack and entity are not read.
    */
   public static void applyEnchants(ItemStack toStack, ItemStack fromStack, LivingEntity entity, EquipmentSlot toSlot) {
      if (toSlot.m_20743_() == EquipmentSlot.Type.HAND && toStack.m_41720_() instanceof AtroposItem) {
         Enchantment enchant1 = TensuraEnchantments.DEAD_END_RAINBOW.get();
         Enchantment enchant2 = VirtuosoEnchantments.LOYAL_SHINE.get();
         Enchantment enchant3 = TensuraEnchantments.MAGIC_INTERFERENCE.get();
         Enchantment enchant4 = TensuraEnchantments.SEVERANCE.get();
         Enchantment enchant5 = TensuraEnchantments.TSUKUMOGAMI.get();
         // Each enchantment is engraved only while its level is below 1, so repeated calls add
         // nothing once all five are present. An existing level is never replaced: a stack that
         // already carries Severance 3 keeps 3 rather than being raised to 10.
         if (toStack.getEnchantmentLevel(enchant1) < 1) {
            EngravingEnchantment.engrave(toStack, enchant1, 1);
         }

         if (toStack.getEnchantmentLevel(enchant2) < 1) {
            EngravingEnchantment.engrave(toStack, enchant2, 1);
         }

         if (toStack.getEnchantmentLevel(enchant3) < 1) {
            EngravingEnchantment.engrave(toStack, enchant3, 1);
         }

         if (toStack.getEnchantmentLevel(enchant4) < 1) {
            // Severance is the only one engraved at level 10; the other four get level 1.
            EngravingEnchantment.engrave(toStack, enchant4, 10);
         }

         if (toStack.getEnchantmentLevel(enchant5) < 1) {
            EngravingEnchantment.engrave(toStack, enchant5, 1);
         }
      }

   }

   /**
    * Only a player holding neither ENDING nor ATROPOS reaches the early branch; either skill alone
    * is enough to reach the parent's handling.
    */
   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      stack.m_41784_();
      // Without Ending or Atropos the blade breaks in the user's hand
      if (SkillAPI.getSkillsFrom(player).getSkill((ManasSkill)VUniqueSkills.ENDING.get()).isEmpty() && SkillAPI.getSkillsFrom(player).getSkill((ManasSkill)VUltimateSkills.ATROPOS.get()).isEmpty()) {
         // The amount passed is the stack's own m_41776_ value, and the callback runs m_21190_ on
         // the player for the player's m_7655_ hand.
         stack.m_41622_(stack.m_41776_(), player, (p) -> {
            p.m_21190_(player.m_7655_());
         });
         // Returning here means super.m_7203_ is never consulted for an unskilled player.
         return InteractionResultHolder.m_19100_(stack);
      }
      return super.m_7203_(level, player, hand);
   }
}
