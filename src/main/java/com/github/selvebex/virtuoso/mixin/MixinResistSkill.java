/*
 * Makes a resist skill's nullification bypassable by damage from entities holding certain of this
 * mod's skills. The attacker comes from m_7639_ on the damage source; if it is living and passes
 * any of five checks the result is forced true, otherwise isNullificationBypass's own answer
 * stands.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.UltimateSkills;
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
public class MixinResistSkill {

    @ModifyReturnValue(
            method = "isNullificationBypass",
            remap = false,
            at = @At("RETURN")
    )
    public boolean virtuoso$NullificationBypass(boolean bypass, @NotNull DamageSource damageSource) {
        Entity source = damageSource.m_7639_();
        // A null or non-living source fails this test and falls through to the original value.
        if (source instanceof LivingEntity living) {
            // The checks differ in kind: ARAWN, OBERON and LUGH must be in a slot, ATROPOS only
            // owned, and OPTIMAL_SUSANOO toggled on.
            if (TensuraSkillCapability.isSkillInSlot(living, UltimateSkills.ARAWN.get())) {return true;}
            if (SkillUtils.hasSkill(living, UltimateSkills.ATROPOS.get())){return true;}
            if (TensuraSkillCapability.isSkillInSlot(living, UltimateSkills.OBERON.get())) {return true;}
            if (SkillUtils.isSkillToggled(living, OptimalSkills.OPTIMAL_SUSANOO.get())) {return true;}
            if (TensuraSkillCapability.isSkillInSlot(living, UltimateSkills.LUGH.get())) {return true;}

        }

        return bypass;
    }
}
