// Stand-in for Tensura's MobEffectHelper: the effect checks this mod calls.
package com.github.manasmods.tensura.effect.template;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectHelper {
    /** Whether the entity cannot be healed now: a curse stops healing. */
    public static boolean shouldCancelHeal(LivingEntity entity) {
        return entity.m_21023_(TensuraMobEffects.CURSE.get());
    }
}
