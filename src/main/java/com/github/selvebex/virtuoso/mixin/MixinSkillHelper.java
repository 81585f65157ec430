/*
 * Lowers the magicule cost that outOfMagicule checks for players holding certain skills, by
 * rewriting the cost argument before the method body reads it. Each owned skill multiplies the
 * cost in turn, so reductions stack; non-player entities keep the original cost.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.ExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.UltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = SkillHelper.class, priority = 917)
public abstract class MixinSkillHelper {
    /**
     * Index 1 addresses the double parameter, because the method is static and the LivingEntity
     * takes index 0.
     */
    @ModifyVariable(
            method = "outOfMagicule(Lnet/minecraft/world/entity/LivingEntity;D)Z",
            at = @At("HEAD"),
            remap = false,
            index = 1,
            argsOnly = true
    )
    private static double virtuosoMagiculeCost(double OriginalCost, LivingEntity living) {
        double newCost = OriginalCost;
        if (living instanceof Player player) {
            if (SkillUtils.hasSkill(player, ExtraSkills.CONCENTRATOR.get())) {
                // Example: a cost of 100 with Concentrator and Handler becomes 100 × 0.66 = 66,
                // then 66 × 0.5 = 33.
                newCost *= 0.66;
            }

            if (SkillUtils.hasSkill(player, OptimalSkills.PRESSURIZER.get())) {
                newCost *= 0.33;
            }

            if (SkillUtils.hasSkill(player, UniqueSkills.HANDLER.get())) {
                newCost *= 0.5;
            }

            if (SkillUtils.hasSkill(player, UltimateSkills.SUIBHNE.get())) {
                newCost *= 0.5;
            }

            if (SkillUtils.hasSkill(player, UltimateSkills.HORME.get())) {
                // Owning HORME zeros the cost whatever the other multipliers gave, so
                // outOfMagicule sees a cost of 0 for that player.
                newCost *= 0.0;
            }
        }

        return newCost;
    }
}
