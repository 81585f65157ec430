/*
 * Resistance to damage that VirtuosoDamageHelper counts as mystic, halving such damage when it is
 * taken. Its point requirement is -1 and it has its own icon.
 */
package com.github.selvebex.virtuoso.ability.skill.resist;

import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class MysticResistance extends ResistSkill {

    @Override
    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        return VirtuosoDamageHelper.isMysticDamage(damageSource);
    }

    @Override
    public int pointRequirement() {
        return -1;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/resistance/mystic_resistance.png");
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (isDamageResisted(event.getSource(), instance)) {
            // Example: 12 mystic damage arrives as 6, and 7 arrives as 3.5 since the amount is a
            // float. Damage that is not mystic passes through unchanged.
            event.setAmount(event.getAmount() / 2);
        }

    }

}
