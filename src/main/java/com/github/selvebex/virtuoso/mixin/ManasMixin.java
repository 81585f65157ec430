package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.util.ManasUtils;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ManasSkill.class)
public abstract class ManasMixin {
    /**
     * Runs before the skill's own press handling and never cancels it, so the skill still
     * activates after the hinder.
     */
    @Inject(method = "onPressed", at = @At("HEAD"),cancellable = true, remap = false)
    private void manasOnPressed(ManasSkillInstance instance, LivingEntity entity, CallbackInfo ci) {
        // Only players who are not the owner of this instance are hindered; non-player entities,
        // owners and instances that have no owner are left alone.
        if (entity instanceof Player player && instance.getOrCreateTag().m_128441_("owner") && !ManasUtils.isOwner(instance, player)) {
            ManasUtils.hinder(instance, entity);
            player.m_5661_(Component.m_237113_("§cYou've been Hindered!"), false);
        }
    }
}
