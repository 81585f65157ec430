/*
 * Reacts to attacks on its holder: the entity named on the damage source receives the LIMIT effect
 * for 50 ticks. Learning needs MYSTIC_AURA, DIAMOND_PATH and SPACE mastered; meetEPRequirement
 * checks this, and onLearnSkill checks it again and sets mastery to -1 on failure.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class LimitArt extends Battewill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    /**
     * newEP is unused; MYSTIC_AURA is tested first, then DIAMOND_PATH and SPACE together.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, UtilityArts.DIAMOND_PATH.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.SPACE.get());
        } else {
            return false;
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Only players with non-negative mastery are checked; a missing prerequisite sets mastery
        // to -1.
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, UtilityArts.DIAMOND_PATH.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.SPACE.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // When m_7639_ on the source is null or not a LivingEntity, no effect is applied.
        if (event.getSource().m_7639_() != null) {
            if (event.getSource().m_7639_() instanceof LivingEntity) {
                LivingEntity target = (LivingEntity)event.getSource().m_7639_();
                // Each attack reapplies LIMIT for 50 ticks at amplifier 0, so repeated attacks
                // keep it refreshed on that entity.
                target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.LIMIT.get(), 50));
            }

        }
    }
}
