/*
 * A sword whose tooltip shows its description only while shift is held on the client. At the
 * enchanting table it accepts three fixed vanilla enchantments on top of those the enchantment's
 * own check allows. It permits sword sweep plus the default sword actions, while attribute
 * modifiers and swing handling come from the parent.
 */
package com.github.selvebex.virtuoso.item;

import com.github.manasmods.tensura.client.TensuraClient;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.TensuraToolTiers;
import com.github.manasmods.tensura.item.templates.custom.TensuraSword;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PwyllBlessingItem extends TensuraSword {
   private final Random random = new Random();

   public PwyllBlessingItem() {
      // The stats are fixed: HIHIIROKANE tier, 4 and 2.4F passed to TensuraSword, 5000 through
      // m_41503_, and EPIC rarity.
      super(TensuraToolTiers.HIHIIROKANE, 4, 2.4F, (new Properties()).m_41491_(TensuraCreativeTab.GEAR).m_41503_(5000).m_41497_(Rarity.EPIC).m_41486_());
   }

   public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
      // On the client the value comes from TensuraClient::shiftDown; on the server the supplier
      // returns false, so the server always takes the else branch.
      if ((Boolean)DistExecutor.unsafeRunForDist(() -> {
         return TensuraClient::shiftDown;
      }, () -> {
         return () -> {
            return false;
         };
      })) {
         // With shift held the loyal_shine blade text is shown; otherwise the press-shift hint
         // appears.
         pTooltipComponents.add(Component.m_237115_("tooltip.virtuoso.loyal_shine.tooltip.blade").m_130940_(ChatFormatting.GRAY));
      } else {
         pTooltipComponents.add(Component.m_237115_("tooltip.tensura.press.shift").m_130940_(ChatFormatting.GRAY));
      }

   }

   public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
      if (slot == EquipmentSlot.MAINHAND) {
         CompoundTag tag = stack.m_41783_();
         if (tag == null) {
            return super.getAttributeModifiers(slot, stack);
         }
      }

      return super.getAttributeModifiers(slot, stack);
   }

   public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
      // True if the enchantment is one of the three in enchantmentList, or else if its f_44672_
      // answers m_7454_ true for this stack's item.
      return enchantmentList.contains(enchantment) || enchantment.f_44672_.m_7454_(stack.m_41720_());
   }

   public boolean canPerformAction(@NotNull ItemStack stack, @NotNull ToolAction toolAction) {
      // SWORD_SWEEP is answered true directly; every other action depends on
      // DEFAULT_SWORD_ACTIONS.
      if (ToolActions.SWORD_SWEEP.equals(toolAction)) {
         return true;
      } else {
         return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
      }
   }

   public boolean onEntitySwing(ItemStack itemstack, LivingEntity pEntity) {
      return super.onEntitySwing(itemstack, pEntity);
   }

   /**
    * Filled once in the static block and read by canApplyAtEnchantingTable.
    */
   private static final List<Enchantment> enchantmentList;

   static {
      // ImmutableSet drops any duplicates and keeps insertion order, and asList gives an immutable
      // list view of it.
      enchantmentList = ImmutableSet.of(Enchantments.f_44961_, Enchantments.f_44956_, Enchantments.f_44958_).asList();
   }
}
