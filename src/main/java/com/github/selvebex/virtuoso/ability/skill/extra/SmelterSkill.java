/*
 * Converts one unit of the stack returned by m_21205_ into an output stack whenever a player
 * presses this extra skill; which output is given depends on which Items constant that stack
 * matches. onPressed rolls one chance value first, so every branch shares the same base count of 1
 * or 2, and three branches add 8 to it. Each matching branch calls m_41774_(1) on the input, adds
 * one mastery point, then offers the output to m_36356_ and hands it to m_36176_ when that returns
 * false. Acquiring the skill needs EP above 100000.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SmelterSkill extends Skill {

    public SmelterSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/extra/smelter.png");
    }

    /**
     * Only newEP is checked and the player is unused; the bound is strict, so exactly 100000 fails
     * while 100001 passes.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        return newEP > 100000;
    }

    /**
     * Any LivingEntity that is not a Player falls through with no item consumed, no output and no
     * mastery gained.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity living) {
        if (living instanceof Player player) {
            ItemStack smeltingItem = player.m_21205_();
            // The roll is drawn once per press, before any item test, so it is taken even when the
            // stack matches no branch.
            int chance = (living.m_217043_().m_188503_(100) + 1);
            int stackInt = 1;

            // Worked: a chance of 81 or more gives a base count of 2 and anything up to 80 keeps
            // 1; in the +8 branches that becomes 10 or 9.
            if (chance > 80) {
                stackInt = 2;
            }

            // The tests are separate ifs over distinct Items constants rather than an else-if
            // chain, and each repeats the same three steps: consume one input, add one mastery
            // point, give the output.
            if (smeltingItem.m_150930_(Items.f_41834_) || smeltingItem.m_150930_(Items.f_150964_) || smeltingItem.m_150930_(Items.f_151050_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                // A fresh output stack is built in each branch, and stackInt is applied to it
                // through m_41764_.
                ItemStack stack = new ItemStack(Items.f_42416_);

                stack.m_41764_(stackInt);
                // When m_36356_ reports false, the same stack object goes to m_36176_ with false,
                // so the output takes one of the two routes.
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            // This branch and the two other +8 branches pass stackInt + 8, so one input yields 9
            // or 10 of the output instead of 1 or 2.
            if (smeltingItem.m_150930_(Items.f_150995_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42416_);

                stack.m_41764_((stackInt + 8));
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            // Four Items constants feed this branch, more than any other; its +8 counterpart for
            // the same f_42417_ output follows next.
            if (smeltingItem.m_150930_(Items.f_41833_) || smeltingItem.m_150930_(Items.f_150967_) || smeltingItem.m_150930_(Items.f_41836_) || smeltingItem.m_150930_(Items.f_151053_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42417_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_150997_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42417_);

                stack.m_41764_((stackInt + 8));
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_41835_) || smeltingItem.m_150930_(Items.f_150963_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42413_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_42010_) || smeltingItem.m_150930_(Items.f_150994_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42415_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_150965_) || smeltingItem.m_150930_(Items.f_150966_) || smeltingItem.m_150930_(Items.f_151051_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_151052_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            // The third and last +8 branch, paired with the f_151052_ output of the branch above.
            if (smeltingItem.m_150930_(Items.f_150996_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_151052_);

                stack.m_41764_((stackInt + 8));
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_42107_) || smeltingItem.m_150930_(Items.f_150969_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42616_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            // Single-input branches such as this one keep the base count of 1 or 2.
            if (smeltingItem.m_150930_(Items.f_42154_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42692_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_41853_) || smeltingItem.m_150930_(Items.f_150993_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42534_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_41977_) || smeltingItem.m_150930_(Items.f_150968_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42451_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            if (smeltingItem.m_150930_(Items.f_42792_)) {
                smeltingItem.m_41774_(1);
                addMasteryPoint(instance, living);

                ItemStack stack = new ItemStack(Items.f_42419_);

                stack.m_41764_(stackInt);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
        }
    }
}
