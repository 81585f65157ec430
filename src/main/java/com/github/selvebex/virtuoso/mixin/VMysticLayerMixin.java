/*
 * On the client, swaps the charging texture drawn on a humanoid's arm. It checks after
 * getChargingTexture computes its result. If the entity has the synced Mystic Aura effect, the
 * return value becomes the mod's own mystic aura texture; otherwise the original texture is kept.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.entity.client.layer.ChargedLayer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChargedLayer.HumanoidArm.class,priority = 917)
public abstract class VMysticLayerMixin {

    /**
     * cancellable is needed so cir.setReturnValue can replace the result at TAIL.
     */
    @Inject(method = "getChargingTexture",at=@At("TAIL"),remap = false,cancellable = true)
    private void virtuosoTexture(LivingEntity livingEntity, CallbackInfoReturnable<ResourceLocation> cir){
        if(TensuraEffectsCapability.hasSyncedEffect(livingEntity, VirtuosoMobEffects.MYSTIC_AURA.get())){
            cir.setReturnValue(new ResourceLocation("virtuoso","textures/layers/mystic_aura.png"));
        }

    }

}
