/*
 * An extra skill that, while toggled, adds magicule to a player on each tick and earns mastery
 * every 12 ticks through an activatedTimes counter in the instance tag. The gain has no upper
 * bound. Non-players only advance the counter. Obtaining costs 2.0E9 and learning costs 1000.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

public class PressurizerSkill extends Skill {
    public PressurizerSkill() {
        super(SkillType.EXTRA);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    public double getObtainingEpCost() {
        return 2.0E9D;
    }

    public double learningCost() {
        return 1000.0D;
    }

    /**
     * At the first tick the counter reads 0, so mastery is awarded, then every 12th tick after
     * that; the magicule gain runs before the counter update.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            this.breederReactor(player);
        }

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
        // The skill can be slotted only while mastery is negative.
        return instance.getMastery() < 0;
    }

    /**
     * Each call adds 1% of the max magicule attribute with no cap. For example, a max of 10000
     * gives +100 per tick, even above base magicule. The sync call runs even when the capability
     * is absent.
     */
    private void breederReactor(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
            ITensuraPlayerCapability cap = capability;
            double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            double mpGain = maxMP * 0.01D;
            cap.setMagicule(cap.getMagicule() + mpGain);
        });
        TensuraPlayerCapability.sync(player);
    }
}
