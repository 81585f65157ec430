/*
 * An extra skill that, while toggled, keeps a regeneration effect refreshed every tick and gains
 * mastery on a counter. Players get OPTIMAL_REGENERATION at amplifier 1, and other entities get
 * Tensura's SELF_REGENERATION at amplifier 29. Toggling on applies the effect at once; toggling
 * off removes the player effect. Obtaining and learning each cost 2.0E9.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class OptimalRegenerationSkill extends Skill {
    public OptimalRegenerationSkill() {
        super(SkillType.EXTRA);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * The skill can be slotted only while mastery is negative.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && !(entity instanceof Player)) {
            return;
        }

    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/extra/optimal_regeneration.png");
    }

    /**
     * The counter matches the other toggled skills: missing reads 0, and a mastery point is given
     * whenever the count is a multiple of 12, before incrementing.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }

        tag.m_128405_("activatedTimes", time + 1);
        if (entity instanceof Player) {
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.OPTIMAL_REGENERATION.get(), 240,1, false, false, false));
        } else {
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.SELF_REGENERATION.get(), 240, 29, false, false, false));
        }

    }

    public double getObtainingEpCost() {
        return 2.0E9D;
    }

    public double learningCost() {
        return 2.0E9D;
    }

    /**
     * Calling onTick makes the effect apply immediately and also advances the counter, so toggling
     * on can itself award a mastery point.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        this.onTick(instance, entity);
    }

    /**
     * Only the player effect is removed. A non-player's SELF_REGENERATION stays until its 240
     * ticks run out.
     */
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21195_(VirtuosoMobEffects.OPTIMAL_REGENERATION.get());
    }
}
