/*
 * Makes MagicUltils.hasUniqueThoughtAcceleration also return true for an entity that has any of
 * five Virtuoso skills toggled on: SUIBHNE, THINKER, MODIFIER, HANDLER or HORME.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicUltils;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = MagicUltils.class, priority = 917)
public class VMixinMagicUtils {

    @ModifyReturnValue(method = "hasUniqueThoughtAcceleration", at = @At("RETURN"), remap = false)
    private static boolean virtuosoUniqueThoughtAcceleration(boolean original, LivingEntity entity){
        // The original result is tested first and the OR short-circuits, so a true from the base
        // check skips every skill lookup; only the toggled state is tested, so a skill held but
        // switched off does not count.
        return original ||
                SkillUtils.isSkillToggled(entity, VUltimateSkills.SUIBHNE.get()) ||
                SkillUtils.isSkillToggled(entity, VUniqueSkills.THINKER.get())    ||
                SkillUtils.isSkillToggled(entity, VUniqueSkills.MODIFIER.get())   ||
                SkillUtils.isSkillToggled(entity, VUniqueSkills.HANDLER.get())    ||
                SkillUtils.isSkillToggled(entity, VUltimateSkills.HORME.get());
    }

}
