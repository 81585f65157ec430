/*
 * While the art is held, refreshes a short, hidden mob effect on its user and checks the cost
 * every 20 ticks. Learning needs MYSTIC_AURA, FORMHIDE and LIGHT mastered; meetEPRequirement
 * checks this, and onLearnSkill checks it again and sets mastery to -1 on failure.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class BeaconArt extends Battewill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    /**
     * Flat cost of 30 in each pool; onHeld tests it only on ticks divisible by 20.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 30.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 30.0;
    }

    /**
     * newEP is unused. MYSTIC_AURA is tested first, and only if it is mastered are FORMHIDE and
     * LIGHT tested.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, UtilityArts.FORMHIDE.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.LIGHT.get());
        } else {
            return false;
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Players with non-negative mastery who miss any prerequisite get mastery -1; non-players
        // are untouched.
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, UtilityArts.FORMHIDE.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.LIGHT.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Resources are tested only on every twentieth tick, including tick 0. A failed test
        // returns false and skips the effect, while every other tick goes straight to the effect.
        if (heldTicks % 20 == 0 && (SkillHelper.outOfAura(entity, instance) || SkillHelper.outOfMagicule(entity, instance))) {
            return false;
        } else {
            // Mastery grows every 60 held ticks and skips tick 0, so points come at 60, 120, 180
            // and so on.
            if (heldTicks % 60 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, entity);
            }

            // The 5-tick effect is reapplied on every held tick, so it stays up while held and
            // runs out about 5 ticks after the hold ends. The three false flags make it
            // non-ambient, without particles and without an icon.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false, false));
            return true;
        }
    }
}
