/*
 * Resistance to spiral damage, as judged by VirtuosoDamageHelper, with a point requirement of 700
 * and its own icon. It grants no effect immunities. It names the registered SPIRAL_NULLIFICATION
 * skill as its nullification form, linking it to the nullification class in this package.
 */
package com.github.selvebex.virtuoso.ability.skill.resist;

import com.github.selvebex.virtuoso.registry.skill.VResistanceSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class SpiralResistance extends ResistSkill {
    /**
     * Check if the damage is resisted
     *
     * @param damageSource    the source of the damage
     * @param instance        the skill instance
     * @return true if the damage is being resisted
     */
    @Override
    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        // Uses the same spiral test as the nullification skill, so both cover exactly the same
        // damage sources.
        return VirtuosoDamageHelper.isSpiralDamage(damageSource);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/resistance/spiral_resistance.png");
    }

    @Override
    public int pointRequirement() {
        // This is a fixed 700, unlike the mystic resistance, which returns -1.
        return 700;
    }
    @NotNull
    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {

        // A new empty list is returned on every call, so the SPIN immunity belongs only to the
        // nullification skill, which grants it while toggled.
        return new ArrayList<MobEffect>();
    }
    @Nullable
    @Override
    protected ManasSkill getNullificationForm() {
        // Resolved from VResistanceSkills each time it is called rather than held in a field.
        return VResistanceSkills.SPIRAL_NULLIFICATION.get();
    }
}
