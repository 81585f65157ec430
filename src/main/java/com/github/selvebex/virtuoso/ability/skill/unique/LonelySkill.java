/*
 * Implements an ultimate skill whose tick applies an aura to the other living entities within 15
 * blocks of the owner's bounding box. When that list is non-empty and the magicule check passes,
 * each target whose EP is low enough next to the owner's gets a MobEffects.f_19597_ effect scaled
 * by the EP gap, plus aura damage. Mastering widens the EP test and raises the damage. Toggling
 * uses the same thought-acceleration hook as LemegetonSkill, and damage dealt while toggled and
 * unmastered adds mastery.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LonelySkill extends Skill {
    /**
     * Same UUID string as LemegetonSkill.ACCELERATION, so both skills hand one id to
     * ThoughtAccelerationSkill.onToggle.
     */
    protected static final UUID ACCELERATION = UUID.fromString("3e3e55b1-48b9-4d22-9ccc-7582c163a138");
    public LonelySkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/ultimate/lonely.png");
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance instance) {
        return 1000;
    }

    @Override
    public double getObtainingEpCost() {
        return 50000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return instance.getMastery() >= 0 ;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity){
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Returns true without checking isToggled, so the aura in onTick is not gated by the
        // toggle here.
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0D), (livingEntity) -> {
            return !livingEntity.m_7306_(entity) && livingEntity.m_6084_();
        });
        // The magicule check is made once per tick for the whole list, and only when there is at
        // least one target.
        if (!list.isEmpty() && !SkillHelper.outOfMagicule(entity, instance)) {
            double ownerEP = TensuraEPCapability.getEP(entity);
            for (LivingEntity target : list) {
                // Players whose m_150110_().f_35934_ is set are skipped entirely.
                if (target instanceof Player player && player.m_150110_().f_35934_) {
                    continue;
                }
                int amount = instance.isMastered(entity) ? 300 : 50;
                double targetEP = TensuraEPCapability.getEP(target);
                // The weaker the target compared to the owner, the stronger the slowness
                double difference = 1.0 - targetEP/ownerEP - 0.4;
                if(instance.isMastered(entity)) difference += 0.2;
                if (!(difference < 0)) {
                    int level = (1+ (int)(difference/0.1));
                    // The effect lasts 200 ticks at amplifier level and is applied again on every
                    // tick the target stays in range.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                    target.m_6469_(VirtuosoDamageSources.deathAura(entity), (float) amount);
                }
            }

        }
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e){
        if(instance.isToggled() && !instance.isMastered(living)){
            this.addMasteryPoint(instance, living);
        }
    }
}
