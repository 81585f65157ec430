/*
 * Hooks the start of a skill instance's death handling so that deaths caused by certain skills
 * skip it. The killer is taken from m_7639_ on the death source and qualifies with OPTIMAL_SUSANOO
 * or ARAWN in a slot, or with ATROPOS owned at all. Victims owning Tuner or slotting Unyielding
 * keep normal handling.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.UltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ManasSkillInstance.class)
public abstract class MixinManasSkillInstance {
    // Skip the skill's death handling when killed by these skills, unless the victim has Tuner or Unyielding
    @Inject(method = "onDeath", at = @At("HEAD"), cancellable = true, remap = false)
    private void virtuosoOnDeath(LivingDeathEvent event, CallbackInfo ci) {
        // A null or non-living killer fails the instanceof test, so ordinary deaths run onDeath as
        // usual.
        if (event.getSource().m_7639_() instanceof LivingEntity && (TensuraSkillCapability.isSkillInSlot(event.getSource().m_7639_(), OptimalSkills.OPTIMAL_SUSANOO.get()) || TensuraSkillCapability.isSkillInSlot(event.getSource().m_7639_(), UltimateSkills.ARAWN.get()) || SkillUtils.hasSkill(event.getSource().m_7639_(), UltimateSkills.ATROPOS.get()))) {
            if (SkillUtils.hasSkill(event.getEntity(), UniqueSkills.TUNER.get()) || TensuraSkillCapability.isSkillInSlot(event.getEntity(), UniqueSkills.UNYIELDING.get())) {
                // In this branch the injection does not cancel, so this instance's onDeath
                // continues.
                event.setCanceled(false);
            } else {
                // Cancelling at HEAD skips this instance's whole onDeath body.
                ci.cancel();
            }
        }
    }
}
