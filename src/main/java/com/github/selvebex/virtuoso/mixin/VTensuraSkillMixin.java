/*
 * Stops skill interaction for any attacker under the Sovereign effect, as reported by m_21023_, by
 * forcing canInteractSkill to false; otherwise the original result stands.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = Skill.class,priority = 917)
public class VTensuraSkillMixin {
    @ModifyReturnValue(method = "canInteractSkill",at=@At("RETURN"),remap = false)
    public boolean canInteractVirtuosoSkill(boolean original, ManasSkillInstance attackerSkill, LivingEntity attacker){
        // attackerSkill is never examined, so Sovereign blocks every skill that attacker uses, not
        // just particular ones.
        if (attacker.m_21023_(VirtuosoMobEffects.SOVEREIGN.get())) {
            return false;
        }
        return original;
    }
}
