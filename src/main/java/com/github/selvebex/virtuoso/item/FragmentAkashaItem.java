/*
 * A consumable item that, once held long enough, grants an advancement. For a player who has
 * mastered the Creator skill, it also marks them as acknowledged and teaches the Root skill. Use
 * starts in m_7203_, the end of use is handled in m_5551_ from the ticks left, and acquireRoot
 * does the skill work. The item is used up only if learning Root succeeds, and RecordAkashaItem
 * later requires that Root be mastered.
 */
package com.github.selvebex.virtuoso.item;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.ability.skill.unique.RootSkill;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VirtuosoAdvancementHelper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;
import com.github.manasmods.tensura.util.TensuraRarity;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class FragmentAkashaItem extends Item {
   public FragmentAkashaItem() {
      super((new Properties()).m_41491_(TensuraCreativeTab.MISCELLANEOUS).m_41497_(TensuraRarity.UNIQUE).m_41486_());
   }

   @NotNull
   public UseAnim m_6164_(ItemStack pStack) {
      // The EAT animation plays while the item is being used.
      return UseAnim.EAT;
   }

   @NotNull
   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand pHand) {
      ItemStack stack = player.m_21120_(pHand);
      player.m_6672_(pHand);
      return InteractionResultHolder.m_19096_(stack);
   }

   public int m_8105_(ItemStack pStack) {
      // 10000 is the full use length that m_5551_ subtracts from, far above the 10 ticks needed.
      return 10000;
   }

   public void m_5551_(@NotNull ItemStack pStack, @NotNull Level level, @NotNull LivingEntity entity, int pTimeLeft) {
      if (!level.m_5776_()) {
         // useTicks is how long the item was held: with a total of 10000, ending at 9995 left
         // gives 5 and does nothing, while ending at 9985 gives 15 and passes.
         int useTicks = this.m_8105_(pStack) - pTimeLeft;
         // Only a ServerPlayer gets anything; other living entities and short holds are ignored.
         if (useTicks >= 10 && entity instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer)entity;
            // The advancement is granted before acquireRoot runs, so a player without a mastered
            // Creator still gets it and keeps the item.
            TensuraAdvancementsHelper.grant(player, VirtuosoAdvancementHelper.Advancements.FRAGMENT_AKASHA);
            acquireRoot(player, pStack);
         }
      }

   }

   /**
    * Nothing happens unless Creator is present and mastered; the player and the stack are the only
    * inputs.
    */
   public static void acquireRoot(Player player, ItemStack pStack) {
      Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(UniqueSkills.CREATOR.get());
      if (optional.isPresent() && (optional.get()).isMastered(player)) {
         // The acknowledged flag, its sync and addAcknowledgement all run before learnSkill, so
         // they stay set even when learning Root fails.
         VirtuosoPlayerCapability.getFrom(player).ifPresent((cap) -> {
            cap.setAcknowledged(true);
         });
         VirtuosoPlayerCapability.sync(player);
         VirtuosoUtils.addAcknowledgement(player, true);
         TensuraSkillInstance instance = new TensuraSkillInstance(VUniqueSkills.ROOT.get());
         // trulyLearned is set to true on the new instance's tag, and the instance is marked dirty
         // before learnSkill receives it.
         instance.getOrCreateTag().m_128379_("trulyLearned", true);
         instance.markDirty();
         // One item is taken and the gold acquire message is sent only when learnSkill returns
         // true.
         if (SkillUtils.learnSkill(player, instance)) {
            pStack.m_41774_(1);
            player.m_5661_(Component.m_237110_("tensura.skill.acquire", ((RootSkill)VUniqueSkills.ROOT.get()).getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
         }
      }
   }
}
