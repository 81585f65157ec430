/*
 * Intercepts raw keyboard events on the client before the game's own handler runs, so a player
 * under the SOVEREIGN effect cannot act through the keyboard.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyboardHandler.class, priority = 917)
public class KeyInputMixin {
    private KeyInputMixin() {}
   
    // While the player has the Sovereign effect, release all keys and swallow keyboard input
    @Inject(
        method = "keyPress",
        at = @At("HEAD"),
        cancellable = true
        )
    private void sovereignImprisoned(long pWindowPointer, int pKey, int pScanCode, int pAction, int pModifiers, CallbackInfo ci) {
        // The local player is null before a world is joined, so input passes through untouched
        // then.
        if(Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_21023_(VirtuosoMobEffects.SOVEREIGN.get())) {
            KeyMapping.m_90847_();
            // Cancelling at HEAD stops keyPress entirely; the check repeats on every key event, so
            // no key reaches the game while the condition holds.
            ci.cancel();
        }
    }
}
