/*
 * Extends MobEffectHelper.shouldCancelHeal so any entity carrying the TUSK, HOLY_BURN or SWAP
 * effect gets true, which blocks its healing; otherwise the original answer is kept.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = MobEffectHelper.class, priority = 917)
public class VEffectHelperMixin {

    //entities with any of these effects cannot be healed
    @ModifyReturnValue(method = "shouldCancelHeal", at = @At("RETURN"), remap = false)
    private static boolean virtuosoHealCancel(boolean original, LivingEntity entity) {

        if(entity.m_21023_(VirtuosoMobEffects.TUSK.get())){
            return true;
        }

        if(entity.m_21023_(VirtuosoMobEffects.HOLY_BURN.get())){
            return true;
        }

        if(entity.m_21023_(VirtuosoMobEffects.SWAP.get())){
            return true;
        }

        // Reached only when none of the three effects is present, so an original true stays true:
        // this can add blocks but never lift one.
        return original;

    }

}
