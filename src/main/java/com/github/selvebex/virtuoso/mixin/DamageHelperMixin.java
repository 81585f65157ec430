/*
 * Widens Tensura's holy-damage check so that a damage source whose m_19385_ string contains
 * "mercy" or "forgiveness" also counts as holy.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = DamageSourceHelper.class, priority = 917)
public class DamageHelperMixin {
    
    @ModifyReturnValue(
        method = "isHoly",
        remap = false,
        at = @At("RETURN")
    )
    private static boolean isHolyV(boolean original, DamageSource damageSource) {
        // Matching is a substring test, so any id containing either word qualifies; otherwise
        // isHoly's own answer is passed through unchanged.
        if (damageSource.m_19385_().contains("mercy")) {return true;}
        if (damageSource.m_19385_().contains("forgiveness")) {return true;}

        return original;
    }
}
