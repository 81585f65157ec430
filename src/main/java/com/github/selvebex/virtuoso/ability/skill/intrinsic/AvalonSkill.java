/*
 * Intrinsic skill whose effects need the toggle on. Each tick it counts up in the instance's tag
 * to grant mastery, and on each incoming attack it may cancel the hit. It can be toggled only at
 * mastery zero or above and slotted only below zero, so the two uses never apply at the same
 * mastery.
 */
package com.github.selvebex.virtuoso.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * Intrinsic form of Ever Distant, as Ideal is of Utopia: while toggled it gains mastery and dodges
 * some direct hits.
 */
public class AvalonSkill extends Skill {
    public AvalonSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        // A missing counter reads as 0, so the first tick already gives a point. Ticks 0, 12, 24
        // and so on each add one, which comes to one point per 12 toggled ticks.
        if (time % 12 == 0) {
            addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }

    @Override
    public double getObtainingEpCost() {
        return 10000;
    }

    @Override
    public double learningCost() {
        return 2000;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/intrinsic/avalon.png");
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }

    /**
     * A direct hit is dodged on a roll of at most 0.25, half the chance of Ever Distant; sources
     * that negate dodging still land.
     */
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (event.isCanceled() || !instance.isToggled()) return;
        LivingEntity entity = event.getEntity();
        DamageSource damageSource = event.getSource();
        // Only direct hits count: the direct entity must exist and be the causing entity. A melee
        // hit qualifies, but an arrow does not, since its direct entity is the arrow and its
        // causer is the shooter. m_188501_ gives a value in [0, 1), and a dodge happens when it is
        // 0.25 or less, so about one hit in four.
        if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_() && !(entity.m_217043_().m_188501_() > 0.25F)) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            // The sound plays before the negation check, so it is heard even when the hit still
            // lands.
            event.setCanceled(!SkillUtils.canNegateDodge(entity, damageSource));
        }
    }
}
