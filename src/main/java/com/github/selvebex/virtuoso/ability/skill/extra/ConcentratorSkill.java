/*
 * An extra skill that, while toggled, refills a player's magicule toward its base value on each
 * tick and earns mastery on a counter. Pressing it converts the held item when VirtuosoUtils
 * allows infusion: an empty element core becomes an akasha fragment, and a fragment becomes an
 * akashic record. The second conversion also needs canTrueInfuse. Obtaining it requires more than
 * 1,000,000 EP.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ConcentratorSkill extends Skill {
    public ConcentratorSkill() {
        super(SkillType.EXTRA);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    public double getObtainingEpCost() {
        return 10000.0D;
    }

    public double learningCost() {
        return 1000.0D;
    }

    /**
     * Ticks happen only while the skill is toggled on, as canTick requires.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            this.breederReactor(player);
        }

        // The activatedTimes counter lives in the instance tag and reads 0 when absent. Mastery is
        // awarded at counts 0, 12, 24 and so on, so the first tick after the tag is created grants
        // a point, followed by one point every 12 ticks.
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }

        tag.m_128405_("activatedTimes", time + 1);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/extra/concentrator.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    /**
     * Each call adds 0.5% of the max magicule attribute, capped at base magicule. For example,
     * with a max of 10000 the gain is 50; at 9980 of a 10000 base the sum 10030 would overshoot,
     * so the value is set to 10000. At or above base it is left unchanged. The sync call runs even
     * when the capability is absent.
     */
    private void breederReactor(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
            ITensuraPlayerCapability cap = capability;
            double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            double mpGain = maxMP * 0.005D;
            if (cap.getMagicule() + mpGain < cap.getBaseMagicule()) {
                cap.setMagicule(cap.getMagicule() + mpGain);
            } else if (cap.getMagicule() < cap.getBaseMagicule()) {
                cap.setMagicule(cap.getBaseMagicule());
            }

        });
        TensuraPlayerCapability.sync(player);
    }

    /**
     * Only players pass. Each successful conversion shrinks the held stack by one, and the new
     * item goes to the inventory or is dropped when m_36356_ returns false.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (VirtuosoUtils.canInfuse(entity) && entity instanceof Player) {
            Player player = (Player)entity;
            ItemStack stackItem = player.m_21205_();
            ItemStack stack;
            if (stackItem.m_150930_(TensuraMaterialItems.ELEMENT_CORE_EMPTY.get())) {
                stackItem.m_41774_(1);
                stack = new ItemStack(VMiscItems.FRAGMENT_AKASHA.get());
                stack.m_41764_(1);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }

            // This check reads the same held stack. After an element core conversion that stack is
            // still an element core, or empty, so at most one conversion happens per press.
            if (stackItem.m_150930_(VMiscItems.FRAGMENT_AKASHA.get()) && VirtuosoUtils.canTrueInfuse(entity)) {
                stackItem.m_41774_(1);
                stack = new ItemStack(VMiscItems.AKASHIC_RECORD.get());
                stack.m_41764_(1);
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
        }

    }

    /**
     * The comparison is strict, so exactly 1,000,000 EP is not enough.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        return newEP > 1000000.0;
    }
}
