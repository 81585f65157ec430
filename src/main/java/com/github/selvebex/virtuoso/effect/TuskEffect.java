/*
 * Deals periodic damage and adds penalty modifiers from amplifier 1 upward. It also keeps an
 * infection age in the entity's effects capability. m_6742_ deals amplifier × 32 damage while the
 * entity has health and m_6584_ allows it, credited to the recorded source player if there is one.
 * Nullification lowers the amplifier by one.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.effects.ITensuraEffectsCapability;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.handler.CapabilityHandler;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class TuskEffect extends SkillMobEffect {
    public TuskEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
    }

    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {

        if(amplifier >= 1){
            this.m_19472_(Attributes.f_22279_, "6ebbd768-c4d7-11ed-afa1-0242ac120002", -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL);
            // A MULTIPLY_TOTAL amount of -0.5 halves the final value, so 8 becomes 4.
            this.m_19472_(Attributes.f_22281_,"6ebbdb14-c4d7-11ed-afa1-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }

        super.m_6385_(livingEntity, attributeMap, amplifier);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {

        if (livingEntity.m_21223_() > 0){

            // Nullification only lowers the amplifier by one. Amplifier 0 then returns, amplifier
            // 1 deals 0, and amplifier 3 deals 2 × 32 = 64.
            if (SkillUtils.isSkillToggled(livingEntity, ResistanceSkills.ABNORMAL_CONDITION_NULLIFICATION.get())) {
                --amplifier;
                if (amplifier < 0) {
                    return;
                }
            }
            // With no recorded source, the fixed TUSK damage source is used; otherwise the damage
            // is attributed to that player.
            Player source = TensuraEffectsCapability.getEffectSource(livingEntity, this);
            if (source == null) {
                livingEntity.m_6469_(VirtuosoDamageSources.TUSK, amplifier *32);
            } else {
                livingEntity.m_6469_(VirtuosoDamageSources.tusk(source), amplifier * 32);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations divisible by 20.
        return duration % 20 == 0;
    }

    public void setInfectionAge(LivingEntity livingEntity, double infectionAge) {
        // Both the write and the sync happen inside ifPresent, so nothing is stored or synced when
        // the capability is absent.
        TensuraEffectsCapability.getFrom(livingEntity).ifPresent(capability -> {
            capability.setInfectionAge(infectionAge);
            TensuraEffectsCapability.sync(livingEntity);
        });
    }
    public double getInfectionAge(LivingEntity livingEntity) {
        ITensuraEffectsCapability effectsCapability = CapabilityHandler.getCapability(livingEntity, TensuraEffectsCapability.CAPABILITY);
        // A missing capability reads as 0.0, the same as an age that was never set.
        return effectsCapability == null ? 0.0 : effectsCapability.getInfectionAge();
    }
    // Once the infection age reaches its limit, the effect is replaced by a stronger one
    private void increaseInfection(LivingEntity entity, int amplifier) {
        int maxInfectionAge = 10;
        if (amplifier == 1) {
            maxInfectionAge = 5;
        }

        if (amplifier > 1) {
            maxInfectionAge = 3;
        }

        if (this.getInfectionAge(entity) < (double)maxInfectionAge) {
            this.setInfectionAge(entity, this.getInfectionAge(entity) + 1.0);
        } else {
            this.setInfectionAge(entity, 0.0);
            Player source = TensuraEffectsCapability.getEffectSource(entity, this);
            entity.m_21195_(this);
            SkillHelper.checkThenAddEffectSource(entity, source, VirtuosoMobEffects.TUSK.get(), 20*6,amplifier + 1, true, false, true, true);
        }
    }
}
