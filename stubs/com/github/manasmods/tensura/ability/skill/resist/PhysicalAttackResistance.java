// Stand-in for Tensura's PhysicalAttackResistance: halves physical attacks, save those that bypass it.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.util.damage.TensuraEntityDamageSource;

import net.minecraft.world.damagesource.DamageSource;

public class PhysicalAttackResistance extends ResistSkill {
    public PhysicalAttackResistance() {
        super(ResistType.RESISTANCE);
    }

    /** Sources that bypass invulnerability or pierce barriers fully (ignore barrier 1 or more) pass physical resistance. */
    public static boolean canBypassPhysical(DamageSource source) {
        float ignoreBarrier = source instanceof TensuraDamageSource tensura ? tensura.getIgnoreBarrier()
                : source instanceof TensuraEntityDamageSource tensura ? tensura.getIgnoreBarrier() : 0;
        return source.m_19378_() || ignoreBarrier >= 1.0F;
    }

    @Override
    public boolean isDamageResisted(DamageSource source, ManasSkillInstance instance) {
        return DamageSourceHelper.isPhysicalAttack(source) && !canBypassPhysical(source);
    }
}
