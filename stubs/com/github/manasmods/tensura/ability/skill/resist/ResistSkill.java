// Stand-in for Tensura's ResistSkill: a resistance (halves) or nullification (config share) of some damage,
// which may evolve into its nullification form; it can be toggled and is on once learned.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.config.TensuraConfig;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class ResistSkill extends Skill {
    private final ResistType resistType;

    public ResistSkill() {
        this(ResistType.RESISTANCE);
    }

    public ResistSkill(ResistType resistType) {
        super(SkillType.RESISTANCE);
        this.resistType = resistType;
    }

    /** Whether this skill resists the damage. */
    public boolean isDamageResisted(DamageSource source, ManasSkillInstance instance) {
        return false;
    }

    /** Whether the damage passes through nullification: damage that bypasses invulnerability does. */
    public boolean isNullificationBypass(DamageSource damageSource) {
        return damageSource.m_19378_();
    }

    /** The resistance points an entity gathers before it obtains this skill. */
    public int pointRequirement() {
        return 100;
    }

    /** The nullification this resistance evolves into, or null. */
    protected ManasSkill getNullificationForm() {
        return null;
    }

    /** Learns the nullification form in place of this resistance. */
    public void evolveToNullification(ManasSkillInstance instance, LivingEntity entity) {
        ManasSkill nullification = getNullificationForm();
        if (nullification == null || !SkillAPI.getSkillsFrom(entity).learnSkill(nullification)) return;
        SkillAPI.getSkillsFrom(entity).forgetSkill(instance);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        instance.setToggled(true);
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (!isDamageResisted(event.getSource(), instance)) return;
        double share = resistType == ResistType.NULLIFICATION ? TensuraConfig.INSTANCE.skillsConfig.nullifcationDamageMultiplier.get() : 0.5;
        event.setAmount((float) (event.getAmount() * share));
    }

    public enum ResistType { RESISTANCE, NULLIFICATION }
}
