/*
 * The HIHIIROKANE-tier counterpart of EndingSealedItem. An attacker with the Ending skill puts
 * both SWAP and SLOW_SOUL on the target with each hit, and demon essence repairs the blade. A user
 * who lacks both Ending and Atropos takes the early branch on use rather than the parent's
 * handling.
 */
package com.github.selvebex.virtuoso.item;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.TensuraToolTiers;
import com.github.manasmods.tensura.item.templates.custom.SimpleLongSwordItem;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.util.TensuraRarity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EndingUnsealedItem extends SimpleLongSwordItem {
   public EndingUnsealedItem() {
      // HIHIIROKANE is the only difference from EndingSealedItem's constructor; the tab, rarity
      // and other property calls are the same.
      super(TensuraToolTiers.HIHIIROKANE, new Properties().m_41491_(TensuraCreativeTab.GEAR).m_41486_().m_41497_(TensuraRarity.UNIQUE));
   }

   /**
    * Effects need both a true result from the parent and ENDING on the attacker; ATROPOS alone
    * does not trigger them. Whether or not they fire, the parent's boolean is what gets returned.
    */
   public boolean m_7579_(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
      boolean canAttack = super.m_7579_(pStack, pTarget, pAttacker);
      SkillStorage storage = SkillAPI.getSkillsFrom(pAttacker);
      boolean effect = storage.getSkill((ManasSkill)VUniqueSkills.ENDING.get()).isPresent();
      if (canAttack && effect) {
         // SWAP and SLOW_SOUL take the same 100, 0, true, true, false arguments; SLOW_SOUL is what
         // this blade adds over the sealed one.
         SkillHelper.checkThenAddEffectSource(pTarget, pAttacker, VirtuosoMobEffects.SWAP.get(), 100, 0, true, true, false);
         SkillHelper.checkThenAddEffectSource(pTarget, pAttacker, VirtuosoMobEffects.SLOW_SOUL.get(), 100, 0, true, true, false);
      }

      return canAttack;
   }

   /**
    * Only pRepair is checked, against DEMON_ESSENCE; the stack being repaired plays no part.
    */
   public boolean m_6832_(ItemStack pToRepair, ItemStack pRepair) {
      return pRepair.m_150930_(TensuraMobDropItems.DEMON_ESSENCE.get());
   }

   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      stack.m_41784_();
      // Without Ending or Atropos the blade breaks in the user's hand
      if (SkillAPI.getSkillsFrom(player).getSkill((ManasSkill)VUniqueSkills.ENDING.get()).isEmpty() && SkillAPI.getSkillsFrom(player).getSkill((ManasSkill)VUltimateSkills.ATROPOS.get()).isEmpty()) {
         stack.m_41622_(stack.m_41776_(), player, (p) -> {
            p.m_21190_(player.m_7655_());
         });
         // The early return keeps super.m_7203_ from running for a user without either skill.
         return InteractionResultHolder.m_19100_(stack);
      }
      return super.m_7203_(level, player, hand);
   }
}
