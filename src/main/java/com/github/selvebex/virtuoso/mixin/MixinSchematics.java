/*
 * Makes Smithing Bench recipes count as unlocked for any player owning one of eight of this mod's
 * skills, whatever schematics the recipe requires. Without such a skill, hasUnlocked's own result
 * is returned as computed.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.skill.UltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.UniqueSkills;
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
public class MixinSchematics {

    @Shadow @Final private List<ResourceLocation> requiredSchematics;

    @ModifyReturnValue(method = "hasUnlocked", remap = false, at = @At("RETURN"))
    private boolean tinkerSchematics(boolean original, Player player) {
        // The checks are order-independent early returns; the first owned skill decides, and a
        // player with none falls through to the original result, so this can only grant access,
        // never remove it.
        if (SkillUtils.hasSkill(player, UniqueSkills.MODIFIER.get())){return  true;}
        if (SkillUtils.hasSkill(player, UniqueSkills.HANDLER.get())){return  true;}
        if (SkillUtils.hasSkill(player, UniqueSkills.THINKER.get())){return  true;}
        if (SkillUtils.hasSkill(player, UniqueSkills.OPERATOR.get())){return  true;}
        if (SkillUtils.hasSkill(player, UltimateSkills.JANUS.get())){return  true;}
        if (SkillUtils.hasSkill(player, UltimateSkills.SUIBHNE.get())){return  true;}
        if (SkillUtils.hasSkill(player, UltimateSkills.HORME.get())){return  true;}
        if (SkillUtils.hasSkill(player, UltimateSkills.WAYLAND.get())){return  true;}

        return original;
    }
}
