/*
 * Deals periodic damage whose strength follows the amplifier. m_6385_ adds two penalty modifiers
 * from amplifier 1 and strips them again below that. m_6742_ deals amplifier × 16 damage while the
 * entity has health, unless toggled skills reduce or block it. The damage is credited to the
 * recorded source player when there is one, and to a fixed damage source otherwise.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import java.util.UUID;

public class SpinEffect extends SkillMobEffect {

    public SpinEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
    }

    @Override
    public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {

        // Slow and attack penalty are registered only from amplifier 1 upward, before the
        // superclass applies the registered modifiers; below amplifier 1 they are taken off again.
        if(amplifier >= 1){
            this.m_19472_(Attributes.f_22279_, "6ebbd768-c4d7-11ed-afa1-0242ac120002", -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.m_19472_(Attributes.f_22281_,"6ebbdb14-c4d7-11ed-afa1-0242ac120002", -2.0D, AttributeModifier.Operation.ADDITION);
        }

        super.m_6385_(livingEntity, attributeMap, amplifier);

        if(amplifier < 1){
            removeSpinModifier(attributeMap, Attributes.f_22279_, "6ebbd768-c4d7-11ed-afa1-0242ac120002");
            removeSpinModifier(attributeMap, Attributes.f_22281_, "6ebbdb14-c4d7-11ed-afa1-0242ac120002");
        }
    }

    /**
     * Looks up the entity's instance of the attribute and drops the modifier with the given id; an
     * entity without that attribute is skipped.
     */
    private static void removeSpinModifier(AttributeMap attributeMap, Attribute attribute, String uuid) {
        AttributeInstance instance = attributeMap.m_22146_(attribute);
        if (instance != null) {
            instance.m_22120_(UUID.fromString(uuid));
        }
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {

        // No damage is dealt once health is 0.
        if (livingEntity.m_21223_() > 0){
            // Resistance lowers the amplifier by one. Amplifier 0 then returns without damage, and
            // amplifier 2 deals 1 × 16 = 16 instead of 32.
            if (SkillUtils.isSkillToggled(livingEntity, ResistanceSkills.ABNORMAL_CONDITION_RESISTANCE.get())) {
                --amplifier;
                if (amplifier < 0) {
                    return;
                }
            }
            // Nullification, or the SPIN skill toggled on the target itself, cancels the damage at
            // any amplifier.
            if (SkillUtils.isSkillToggled(livingEntity, ResistanceSkills.ABNORMAL_CONDITION_NULLIFICATION.get())) {
                return;
            }
            if (SkillUtils.isSkillToggled(livingEntity, VUniqueSkills.SPIN.get())) {
                return;
            }

            // The amplifier alone sets the amount, so amplifier 0 without resistance passes 0 × 16
            // = 0 damage.
            Player source = TensuraEffectsCapability.getEffectSource(livingEntity, this);
            if (source == null) {
                livingEntity.m_6469_(VirtuosoDamageSources.SPIN, amplifier *16);
            } else {
                livingEntity.m_6469_(VirtuosoDamageSources.spin(source), amplifier * 16);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations divisible by 20: 100 and 80 pass, 90 does not.
        return duration % 20 == 0;
    }
}
