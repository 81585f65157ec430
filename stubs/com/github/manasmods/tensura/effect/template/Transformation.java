// Stand-in for Tensura's Transformation: a transformation effect, which does not take hold while its
// holder's skills are sealed and leaves its holder weakened when it ends.
package com.github.manasmods.tensura.effect.template;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public interface Transformation {
    /** How long the weakness after a transformation lasts, in ticks. */
    int DEBUFF_TICKS = 1200;

    /** Whether the transformation fails to take hold on the entity: it does while Anti-Skill seals its skills. */
    static boolean failedToActivate(LivingEntity entity, SkillMobEffect effect) {
        return entity.m_21023_(TensuraMobEffects.ANTI_SKILL.get());
    }

    /** The same check, for the transformation itself. */
    default boolean failedToActivate(LivingEntity entity, MobEffect effect) {
        return entity.m_21023_(TensuraMobEffects.ANTI_SKILL.get());
    }

    /** After a transformation the entity is weak and slow for a while. */
    static void applyDebuff(LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DEBUFF_TICKS, 1));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DEBUFF_TICKS, 1));
    }

    /** The same debuff, from the transformation itself. */
    default void applyDebuff(Entity entity) {
        if (entity instanceof LivingEntity living) applyDebuff(living);
    }
}
