/*
 * Runs at the head of ManasSkillInstance.onDeath and stops the rest of that method when the killer
 * is a living entity with OPTIMAL_SUSANOO or ARAWN in a slot, or with ATROPOS held at all. A
 * victim that holds TUNER or has UNYIELDING in a slot escapes this; instead the event is marked
 * not cancelled and onDeath continues. The victim test is the same in all three checks, so every
 * matching check takes the same branch.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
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

    @Mixin(value = ManasSkillInstance.class, priority = 917)
    public abstract class VMixinManasSkillInstance {


        //if the killer holds one of these skills, skip the skill's death handling unless the victim has Tuner or Unyielding
        @Inject(method = "onDeath", at = @At("HEAD"), cancellable = true, remap = false)
        private void virtuosoOnDeath(LivingDeathEvent event, CallbackInfo ci){

            // If m_7639_ gives anything that is not a LivingEntity, including null, nothing is
            // changed and onDeath runs normally.
            if(event.getSource().m_7639_() instanceof LivingEntity) {

                if (TensuraSkillCapability.isSkillInSlot((LivingEntity) event.getSource().m_7639_(), OptimalSkills.OPTIMAL_SUSANOO.get())) {
                    if(!SkillUtils.hasSkill(event.getEntity(), UniqueSkills.TUNER.get()) && !TensuraSkillCapability.isSkillInSlot(event.getEntity(), UniqueSkills.UNYIELDING.get())){
                        ci.cancel();
                    } else {
                        // Clears the cancelled flag on the shared LivingDeathEvent, which also
                        // drops any cancel another listener set before this point.
                        event.setCanceled(false);
                    }
                }

                if (TensuraSkillCapability.isSkillInSlot((LivingEntity) event.getSource().m_7639_(), VUltimateSkills.ARAWN.get())) {
                    if(!SkillUtils.hasSkill(event.getEntity(), UniqueSkills.TUNER.get()) && !TensuraSkillCapability.isSkillInSlot(event.getEntity(), UniqueSkills.UNYIELDING.get())){
                        ci.cancel();
                    } else {
                        event.setCanceled(false);
                    }
                }

                // ATROPOS is tested with hasSkill rather than isSkillInSlot, so the killer only
                // has to own it, not slot it.
                if (SkillUtils.hasSkill((LivingEntity) event.getSource().m_7639_(), VUltimateSkills.ATROPOS.get())) {
                    if(!SkillUtils.hasSkill(event.getEntity(), UniqueSkills.TUNER.get()) && !TensuraSkillCapability.isSkillInSlot(event.getEntity(), UniqueSkills.UNYIELDING.get())){
                        ci.cancel();
                    } else {
                        event.setCanceled(false);
                    }
                }

            }

        }

    }
