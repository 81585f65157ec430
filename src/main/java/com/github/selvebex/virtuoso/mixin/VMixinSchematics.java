/*
 * Lets a player use any SmithingBenchRecipe by making hasUnlocked return true whenever the player
 * holds one of eight Virtuoso skills (MODIFIER, HANDLER, THINKER, OPERATOR, JANUS, SUIBHNE, HORME
 * or WAYLAND), whatever schematics the recipe needs; otherwise the original unlock result stands.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.data.recipe.SmithingBenchRecipe;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SmithingBenchRecipe.class, priority = 917)
public class VMixinSchematics {

    @Shadow @Final private List<ResourceLocation> requiredSchematics;

    @ModifyReturnValue(method = "hasUnlocked", at = @At("RETURN"), remap = false)
    private boolean tinkerSchematics(boolean original, Player player){
        // Only ownership is checked, not slot or toggle state, and the OR stops at the first skill
        // found; a player holding only WAYLAND and no schematics still gets true.
        if(SkillUtils.hasSkill(player, VUniqueSkills.MODIFIER.get()) || SkillUtils.hasSkill(player, VUniqueSkills.HANDLER.get()) || SkillUtils.hasSkill(player, VUniqueSkills.THINKER.get()) || SkillUtils.hasSkill(player, VUniqueSkills.OPERATOR.get()) || SkillUtils.hasSkill(player, VUltimateSkills.JANUS.get())|| SkillUtils.hasSkill(player, VUltimateSkills.SUIBHNE.get())|| SkillUtils.hasSkill(player, VUltimateSkills.HORME.get())|| SkillUtils.hasSkill(player, VUltimateSkills.WAYLAND.get())){
            return true;
        } else return original;
    }

}
