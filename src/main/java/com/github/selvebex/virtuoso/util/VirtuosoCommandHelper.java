/*
 * Helpers that turn an ingredient skill into another skill for a player and report success to a
 * command source, plus a mastery check. Both conversions learn the target skill first and only
 * then forget the ingredient, so a failed learn leaves the player's skills unchanged. craftSkill
 * also charges the target's obtaining EP cost against base magicule.
 */
package com.github.selvebex.virtuoso.util;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class VirtuosoCommandHelper {

    /**
     * Resolves the id through the skill registry; an unregistered id makes requireNonNull throw
     * NullPointerException rather than returning false.
     */
    public static boolean modifiable(Player entity, ResourceLocation skillResource){
        return SkillUtils.isSkillMastered(entity, Objects.requireNonNull(SkillAPI.getSkillRegistry().getValue(skillResource)));
    }

    public static void craftSkill(CommandSourceStack source, Player player, Skill ingredientSkill, Skill craftedSkill, String successMessage){
        // A player who already has the crafted skill gets no change and no message.
        if(!SkillUtils.hasSkill(player, craftedSkill)){
            TensuraSkillInstance crafted = new TensuraSkillInstance(craftedSkill);
            // Two things differ from optimizeSkill: NoMagiculeCost is passed false here, and only
            // this path charges magicule below.
            crafted.getOrCreateTag().m_128379_("NoMagiculeCost", false);
            if (SkillAPI.getSkillsFrom(player).learnSkill(crafted)) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                // The ingredient is forgotten only after the new skill was learned, and only if
                // the player still holds it.
                if(storage.getSkill(ingredientSkill).isPresent()){ storage.forgetSkill(ingredientSkill); }
                double cost = craftedSkill.getObtainingEpCost();
                LivingEntity entity = player;
                // Base magicule drops by the obtaining EP cost; for example, 10000 minus a cost of
                // 2500 leaves 7500, and the result is not clamped.
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> capability.setBaseMagicule(capability.getBaseMagicule() - cost, entity));
                // Runs after the capability change so the sync sees the reduced value.
                TensuraPlayerCapability.sync(player);
                source.m_81354_(Component.m_237115_("§3Congrats! " + successMessage), false);
            }
        }
    }

    public static void optimizeSkill(CommandSourceStack source, Player player, Skill ingredientSkill, Skill optimizedSkill, String successMessage){
        if(!SkillUtils.hasSkill(player, optimizedSkill)){
            TensuraSkillInstance optimized = new TensuraSkillInstance(optimizedSkill);
            optimized.getOrCreateTag().m_128379_("NoMagiculeCost", true);
            if (SkillAPI.getSkillsFrom(player).learnSkill(optimized)) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                if(storage.getSkill(ingredientSkill).isPresent()){ storage.forgetSkill(ingredientSkill); }
                source.m_81354_(Component.m_237115_("§3Congrats! " + successMessage), false);
            }
        }
    }
}
