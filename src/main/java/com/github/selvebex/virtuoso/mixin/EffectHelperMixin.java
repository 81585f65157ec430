/*
 * Extends Tensura's heal-cancel check so healing is also cancelled for an entity when m_21023_ is
 * true for any of three of this mod's effects.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = MobEffectHelper.class, priority = 917)
public class EffectHelperMixin {
    
    @ModifyReturnValue(
        method = "shouldCancelHeal",
        remap = false,
        at = @At("RETURN")
    )
    private static boolean virtuosoHealCancel(boolean original, LivingEntity entity) {
        // Each check returns true at once, so the original result is only used when none of TUSK,
        // HOLY_BURN or SWAP match, and an original true is never turned to false.
        if (entity.m_21023_(VirtuosoMobEffects.TUSK.get())) {return true;}
        if (entity.m_21023_(VirtuosoMobEffects.HOLY_BURN.get())) {return true;}
        if (entity.m_21023_(VirtuosoMobEffects.SWAP.get())) {return true;}
    	
        return original;
    }
}
