/*
 * ShadeArt is a held battlewill that blinds the entities around the user for as long as the key is
 * held. It shares the MYSTIC_AURA-based mastery prerequisite used by the other arts in this
 * package, here with FORMHIDE and DARKNESS. onHeld checks resources every 20 ticks, adds mastery
 * every 60 ticks and spawns particles every 20. On every call it gives a short TRUE_BLINDNESS to
 * nearby entities that pass the filter.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ShadeArt extends Battewill {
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
     * newEP is ignored; MYSTIC_AURA, FORMHIDE and DARKNESS must all be mastered.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, UtilityArts.FORMHIDE.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.DARKNESS.get());
        } else {
            return false;
        }
    }

    /**
     * Applies the same prerequisites at learn time, setting mastery to -1 for a player who lacks
     * any of them.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, UtilityArts.FORMHIDE.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.DARKNESS.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Resources are checked only on multiples of 20, including tick 0, so the hold stops at
        // once when they are short; returning false ends the hold.
        if (heldTicks % 20 == 0 && (SkillHelper.outOfAura(entity, instance) || SkillHelper.outOfMagicule(entity, instance))) {
            return false;
        } else {
            // heldTicks > 0 stops tick 0 from granting mastery; at tick 60, mastery, particles and
            // the resource check all run together.
            if (heldTicks % 60 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, entity);
            }

            if (heldTicks % 20 == 0 && heldTicks > 0) {
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123796_, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123783_, 1.0F);
            }

            // The box reaches 10 blocks around the user; the filter drops the user, entities that
            // fail the m_6084_ check, and those for which entity.m_7307_ holds.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0), (entityData) -> !entityData.m_7306_(entity) && entityData.m_6084_() && !entity.m_7307_(entityData));

            for (LivingEntity target : list) {
                // The blindness lasts only 5 ticks, so it lapses shortly after onHeld stops being
                // called.
                target.m_7292_(new MobEffectInstance(TensuraMobEffects.TRUE_BLINDNESS.get(), 5, 0, false, false, false));
            }

            // Returning true keeps the hold going for the next tick.
            return true;
        }
    }
}
