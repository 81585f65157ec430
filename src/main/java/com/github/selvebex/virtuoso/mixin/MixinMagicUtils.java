/*
 * Lets toggled skills from this mod count as unique thought acceleration: the result of
 * hasUniqueThoughtAcceleration becomes true if it already was, or if any of five listed skills is
 * toggled on for the entity.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.UltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicUltils;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = MagicUltils.class, priority = 917)
public class MixinMagicUtils {
    @ModifyReturnValue(method = "hasUniqueThoughtAcceleration", remap = false, at = @At("RETURN"))
    private static boolean virtuosoUniqueThoughtAcceleration(boolean original, LivingEntity entity) {
        // The chain short-circuits left to right, so an original true skips all skill lookups;
        // owning a skill without toggling it does not count.
        return original ||
            SkillUtils.isSkillToggled(entity, UltimateSkills.SUIBHNE.get())||
            SkillUtils.isSkillToggled(entity, UniqueSkills.THINKER.get())||
            SkillUtils.isSkillToggled(entity, UniqueSkills.MODIFIER.get())||
            SkillUtils.isSkillToggled(entity, UniqueSkills.HANDLER.get())||
            SkillUtils.isSkillToggled(entity, UltimateSkills.HORME.get());
    }
}
