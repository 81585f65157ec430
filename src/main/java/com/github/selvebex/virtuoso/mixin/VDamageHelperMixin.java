/*
 * Widens DamageSourceHelper.isHoly so a damage source whose m_19385_ text contains "mercy" or
 * "forgiveness" counts as holy, in addition to whatever the original check returned.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = DamageSourceHelper.class, priority = 917)
public class VDamageHelperMixin {

    //what could possibly have a holy effect
    @ModifyReturnValue(method = "isHoly", at = @At("RETURN"), remap = false)
    private static boolean isHolyV(boolean original, DamageSource damageSource) {

        // This is a case-sensitive substring test, so "mercyBlade" matches but "Mercy" does not.
        if(damageSource.m_19385_().contains("mercy")){
            return true;
        }

        if(damageSource.m_19385_().contains("forgiveness")){
            return true;
        }

        return original;
    }

}
