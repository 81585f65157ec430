/*
 * Extends the player capability with Virtuoso rules. A reset also clears the mod's own capability
 * flags. The demon lord seed check reports true for owners of Luster, Hadraniel or Sathariel. Four
 * setter hooks drop magicule and aura writes that would not lower the value while the Erasure
 * effect is present. Implementing ICapabilityHasOwner lets the instance hooks reach the owning
 * player through getOwner().
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.capability.race.IVirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Memoires.trmysticism.api.ICapabilityHasOwner;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TensuraPlayerCapability.class, priority = 917)
public abstract class VMixinTensuraPlayerCapability implements ICapabilityHasOwner {
    /**
     * Shadowed getters give the instance setter hooks the current stored value to compare against.
     */
    @Shadow public abstract double getMagicule();

    @Shadow public abstract double getAura();

    /**
     * Runs before the original reset and never cancels it, so the normal reset still follows. A
     * player without the Virtuoso capability gets an empty Optional, and nothing is cleared.
     */
    @Inject(method = "resetEverything",remap = false,cancellable = true,at=@At("HEAD"))
    private static void vResetCaps(Player player, CallbackInfo ci){
        VirtuosoPlayerCapability.getFrom(player).ifPresent((iVirtuosoPlayerCapability)->{
                iVirtuosoPlayerCapability.setNova(false);
                iVirtuosoPlayerCapability.setManifested(false);
                iVirtuosoPlayerCapability.setAcknowledged(false);
                iVirtuosoPlayerCapability.setBurned(false);
                iVirtuosoPlayerCapability.setFae(false);
                iVirtuosoPlayerCapability.setFated(false);
                iVirtuosoPlayerCapability.setRooted(false);
        });
    }

    /**
     * Any one of the three owned skills forces true; otherwise the original answer passes through
     * unchanged.
     */
    @ModifyReturnValue(method = "isDemonLordSeed()Z",remap = false,at=@At("RETURN"))
    public boolean virtuosoisDemonLordSeed(boolean original){
        if(SkillUtils.hasSkill(this.getOwner(), VUniqueSkills.LUSTER.get())){
            original = true;
        }
        if(SkillUtils.hasSkill(this.getOwner(), VUltimateSkills.HADRANIEL.get())){
            original =true;
        }
        if(SkillUtils.hasSkill(this.getOwner(), VUltimateSkills.SATHARIEL.get())){
            original =true;
        }
        return original;
    }

    /* Erasure blocks any increase of magicule and aura. */
    @Inject(method = "setMagicule(Lnet/minecraft/world/entity/player/Player;D)V",at=@At("HEAD"),cancellable = true,remap = false)
    private static void cancelMRegen(Player player, double magicule, CallbackInfo ci){
        // The >= test also drops equal values, so only strictly lower values get written: with a
        // current value of 100, setting 100 or 120 is dropped and setting 80 is applied.
        if(magicule>=TensuraPlayerCapability.getMagicule(player) && player.m_21023_(VirtuosoMobEffects.ERASURE.get())){
            ci.cancel();
        }
    }
    /**
     * The instance overload uses the same rule, reading this capability's own value and the
     * Erasure effect through its owner.
     */
    @Inject(method = "setMagicule(D)V",at=@At("HEAD"),cancellable = true,remap = false)
    private void cancelMMRegen(double magicule,CallbackInfo ci){
        if(magicule>=this.getMagicule() && this.getOwner().m_21023_(VirtuosoMobEffects.ERASURE.get())){
            ci.cancel();
        }
    }
    @Inject(method = "setAura(Lnet/minecraft/world/entity/player/Player;D)V",at=@At("HEAD"),cancellable = true,remap = false)
    private static void cancelARegen(Player player,double aura, CallbackInfo ci){
        if(aura>= TensuraPlayerCapability.getAura(player) && player.m_21023_(VirtuosoMobEffects.ERASURE.get())){
            ci.cancel();
        }
    }
    @Inject(method = "setAura(D)V",at=@At("HEAD"),cancellable = true,remap = false)
    private void cancelAMRegen(double aura,CallbackInfo ci){
        if(aura>=this.getAura() && this.getOwner().m_21023_(VirtuosoMobEffects.ERASURE.get())){
            ci.cancel();
        }
    }
}
