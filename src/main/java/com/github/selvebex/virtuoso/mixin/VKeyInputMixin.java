/*
 * While the local player has the SOVEREIGN effect, blocks keyboard input on the client by
 * cancelling KeyboardHandler's m_90893_ at its head and calling KeyMapping.m_90847_ on each call.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyboardHandler.class, priority = 917)
public class VKeyInputMixin {

    private VKeyInputMixin(){}

    @Inject(
            method = "m_90893_",
            at = @At(value = "HEAD"),
            cancellable = true
    )


    private void sovereignImprisoned(long pWindowPointer, int pKey, int pScanCode, int pAction, int pModifiers, CallbackInfo ci) {

        // The null check on f_91074_ lets keys pass through normally when it is unset and keeps
        // m_21023_ from being called on null.
        if(Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_21023_(VirtuosoMobEffects.SOVEREIGN.get())){
            KeyMapping.m_90847_();
            ci.cancel();
        }

    }

}
