// Stand-in for Tensura's AbnormalConditionNullification: immunity to the abnormal conditions.
package com.github.manasmods.tensura.ability.skill.resist;

import java.util.ArrayList;
import java.util.List;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Grants immunity to fifteen effects, eight vanilla and seven registered, in a new list on each
 * call whatever the instance or entity.
 */
public class AbnormalConditionNullification extends ResistSkill {
    public AbnormalConditionNullification() {
        super(ResistType.NULLIFICATION);
    }

    /** The abnormal conditions: poisons, weakening, senses dulled, mind and body held. */
    public static List<MobEffect> getAbnormalEffects() {
        List<MobEffect> list = new ArrayList<>(List.of(MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19613_, MobEffects.f_19597_,
                MobEffects.f_19610_, MobEffects.f_19604_, MobEffects.f_19612_, MobEffects.f_19599_));
        list.add(TensuraMobEffects.PARALYSIS.get());
        list.add(TensuraMobEffects.FEAR.get());
        list.add(TensuraMobEffects.INSANITY.get());
        list.add(TensuraMobEffects.DROWSINESS.get());
        list.add(TensuraMobEffects.PETRIFICATION.get());
        list.add(TensuraMobEffects.FATAL_POISON.get());
        list.add(TensuraMobEffects.CORROSION.get());
        return list;
    }

    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return getAbnormalEffects();
    }
}
