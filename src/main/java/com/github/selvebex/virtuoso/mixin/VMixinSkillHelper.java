/*
 * Scales the magicule cost passed to SkillHelper.outOfMagicule before that method uses it, so a
 * player's skills make magicule checks cheaper or free. Non-player entities keep the full cost.
 * Factors from different skills multiply together, and the last two checks can force the cost to
 * zero.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = SkillHelper.class, priority = 917)
public abstract class VMixinSkillHelper {

    /**
     * Index 1 with argsOnly picks the double parameter, because the static method's first slot
     * holds the entity.
     */
    @ModifyVariable(
            method = "outOfMagicule(Lnet/minecraft/world/entity/LivingEntity;D)Z",
            at = @At("HEAD"), index = 1, remap = false, argsOnly = true)
    private static double virtuosoMagiculeCost(double cost, LivingEntity entity) {

        if(entity instanceof Player player) {

            // PRESSURIZER and CONCENTRATOR do not stack; with both, only 0.50 applies. Example: a
            // cost of 100 with PRESSURIZER and HANDLER becomes 50, then about 35, since the 0.7f
            // float widens to a double just below 0.7.
            if(SkillUtils.hasSkill(player, OptimalSkills.PRESSURIZER.get())){
                    cost *= 0.50;
            } else if(SkillUtils.hasSkill(player, VExtraSkills.CONCENTRATOR.get())){
                cost *= 0.66;
            }

            if(SkillUtils.hasSkill(player, VUniqueSkills.HANDLER.get())){
                cost *= 0.7f;
            }

            if(SkillUtils.hasSkill(player, VUltimateSkills.SUIBHNE.get())){
                cost *= 0.5f;
            }

            if(SkillUtils.hasSkill(player, VUltimateSkills.HORME.get())){
                cost *= 0.3f;
            }

            if(SkillUtils.hasSkill(player, VUltimateSkills.SHELOMOH.get())){
                cost *= 0;
            }

            // This check and SHELOMOH leave the cost at 0 whatever came before; CLOTHO counts only
            // when its instance is present and etherGeneration returns true for it.
            if(SkillAPI.getSkillsFrom(player).getSkill(VUltimateSkills.CLOTHO.get()).isPresent() && ClothoSkill.etherGeneration(SkillAPI.getSkillsFrom(player).getSkill(VUltimateSkills.CLOTHO.get()).get())){
                cost = 0;
            }

        }

        return cost;
    }

}
