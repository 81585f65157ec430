/*
 * Nullification-type resistance to damage that VirtuosoDamageHelper counts as spiral. It also
 * grants immunity to the SPIN mob effect, but only while the skill instance is toggled.
 */
package com.github.selvebex.virtuoso.ability.skill.resist;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class SpiralNullifcation extends ResistSkill {
    public SpiralNullifcation() {
        super(ResistType.NULLIFICATION);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/resistance/spiral_nullification.png");
    }

    @Override
    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        return VirtuosoDamageHelper.isSpiralDamage(damageSource);
    }

    @NotNull
    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // When untoggled, this returns a fresh mutable empty list. When toggled, it returns
        // List.of, which is immutable, so the two branches differ in whether the result can be
        // changed.
        if(!instance.isToggled()){
            return new ArrayList<>();
        }
        // The effect is fetched from the VirtuosoMobEffects supplier on each call rather than
        // stored in a field.
        MobEffect spin = VirtuosoMobEffects.SPIN.get();
        return List.of(spin);
    }
}
