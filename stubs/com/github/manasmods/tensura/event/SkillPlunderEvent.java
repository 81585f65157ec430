// Stand-in for Tensura's SkillPlunderEvent: posted when one entity takes or copies a skill from another; cancelling stops it.
package com.github.manasmods.tensura.event;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SkillPlunderEvent extends Event {
    private final Entity target;
    private final LivingEntity plunderer;
    private ManasSkill skill;

    public SkillPlunderEvent(Entity target, LivingEntity plunderer, boolean removeSkill, ManasSkill skill) {
        this.target = target;
        this.plunderer = plunderer;
        this.skill = skill;
    }

    public Entity getTarget() {
        return target;
    }

    public LivingEntity getPlunderer() {
        return plunderer;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public void setSkill(ManasSkill skill) {
        this.skill = skill;
    }
}
