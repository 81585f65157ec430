/*
 * Event that carries who distributes a skill instance to which living target. Both entities may be
 * null and are fixed at construction, and the skill instance is the one mutable field, so a Forge
 * event bus listener can swap in a different instance through setSkill.
 */
package com.github.selvebex.virtuoso.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class SkillDistributeEvent extends Event {
    @Nullable
    private final LivingEntity target;
    @Nullable
    private final LivingEntity distributer;
    private ManasSkillInstance skill;

    public SkillDistributeEvent(@Nullable LivingEntity target, @Nullable LivingEntity distributer, ManasSkillInstance skill) {
        this.target = target;
        this.distributer = distributer;
        this.skill = skill;
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }

    @Nullable
    public LivingEntity getDistributer() {
        return this.distributer;
    }

    public ManasSkillInstance getSkill() {
        return this.skill;
    }

    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }
}
