/*
 * A consumable item that, once held long enough, grants an advancement. For a player who has
 * mastered the Root skill and meets ClothoSkill's requirement, it also marks them as rooted and
 * teaches the Clotho skill. It follows FragmentAkashaItem's flow step for step, but with Root as
 * the prerequisite, Clotho as the reward, a use length of 1000 and no chat message. The item is
 * used up only when learning Clotho succeeds.
 */
package com.github.selvebex.virtuoso.item;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VirtuosoAdvancementHelper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;
import com.github.manasmods.tensura.util.TensuraRarity;

import java.util.Optional;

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

public class RecordAkashaItem extends Item {
    public RecordAkashaItem() {
        super(new Properties().m_41491_(TensuraCreativeTab.MISCELLANEOUS).m_41497_(TensuraRarity.UNIQUE).m_41486_());
    }

    @NotNull
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.EAT;
    }

    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand pHand) {
        ItemStack stack = player.m_21120_(pHand);
        player.m_6672_(pHand);
        return InteractionResultHolder.m_19096_(stack);
    }

    public void m_5551_(@NotNull ItemStack pStack, @NotNull Level level, @NotNull LivingEntity entity, int pTimeLeft) {
        if (!level.m_5776_()) {
            // With the 1000 length from m_8105_, releasing at 995 left gives 5 ticks and does
            // nothing, while releasing at 985 gives 15 and goes on.
            int useTicks = this.m_8105_(pStack) - pTimeLeft;
            if (useTicks >= 10 && entity instanceof ServerPlayer) {
                ServerPlayer player = (ServerPlayer) entity;
                // The advancement is granted before acquireRoot runs, so players who fail its
                // checks still receive it.
                TensuraAdvancementsHelper.grant(player, VirtuosoAdvancementHelper.Advancements.AKASHIC_RECORD);
                acquireRoot(player, pStack);
            }
        }

    }

    public int m_8105_(ItemStack pStack) {
        // This is the total use length that the end-of-use handler subtracts pTimeLeft from, one
        // tenth of FragmentAkashaItem's 10000.
        return 1000;
    }

    /**
     * Root is the prerequisite here, not the reward. Clotho is learned only if Root is present and
     * mastered and ClothoSkill.meetclothoRequirement returns true for the player.
     */
    public static void acquireRoot(Player player, ItemStack pStack) {
        Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(VUniqueSkills.ROOT.get());
        if(optional.isPresent() && (optional.get()).isMastered(player) && ClothoSkill.meetclothoRequirement(player)){
            // The rooted flag, its sync and addRoot all run before learnSkill, so they stay set
            // even if learning Clotho fails.
            VirtuosoPlayerCapability.getFrom(player).ifPresent((cap) -> cap.setRooted(true));
            VirtuosoPlayerCapability.sync(player);
            VirtuosoUtils.addRoot(player,true);

            TensuraSkillInstance instance = new TensuraSkillInstance(VUltimateSkills.CLOTHO.get());
            // trulyLearned is set to true on the new instance's tag, and the instance is marked
            // dirty before learnSkill receives it.
            instance.getOrCreateTag().m_128379_("trulyLearned", true);
            instance.markDirty();
            // One item is taken only on a successful learn; unlike FragmentAkashaItem, no message
            // is sent.
            if (SkillUtils.learnSkill(player, instance)) {
                pStack.m_41774_(1);
            }

        }
    }
}
