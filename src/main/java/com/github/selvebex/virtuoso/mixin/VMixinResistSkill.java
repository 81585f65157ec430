/*
 * Forces ResistSkill.isNullificationBypass to true when the entity behind the damage, found
 * through m_7639_, is a living entity with ARAWN or OBERON in a slot, with ATROPOS held, or with
 * OPTIMAL_SUSANOO toggled; otherwise the original bypass flag is returned.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ResistSkill.class, priority = 917)
public class VMixinResistSkill {

    @ModifyReturnValue(method = "isNullificationBypass", at = @At("RETURN"), remap = false)
    public boolean virtuoso$NullificationBypass(boolean bypass,@NotNull DamageSource damageSource){
        Entity source = damageSource.m_7639_();
        // Each skill is tested differently: slot membership for ARAWN and OBERON, plain ownership
        // for ATROPOS and toggled state for OPTIMAL_SUSANOO. For example, an ARAWN that is owned
        // but not slotted grants nothing here.
        if (source instanceof LivingEntity living) {
            if(TensuraSkillCapability.isSkillInSlot((LivingEntity) source, VUltimateSkills.ARAWN.get()))return true;
            if(SkillUtils.hasSkill((LivingEntity) source, VUltimateSkills.ATROPOS.get()))return true;
            if (TensuraSkillCapability.isSkillInSlot(living, VUltimateSkills.OBERON.get())) return true;
            if (SkillUtils.isSkillToggled(living, OptimalSkills.OPTIMAL_SUSANOO.get())) return true;
        }
        return bypass;
    }

}
