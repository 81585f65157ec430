// Stand-in for ManasCore's SkillActivationEvent: posted before a skill key reaches the skill; cancelling stops it.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SkillActivationEvent extends Event {
    private final LivingEntity entity;
    private final ManasSkillInstance skillInstance;

    public SkillActivationEvent(LivingEntity entity, ManasSkillInstance skillInstance) {
        this.entity = entity;
        this.skillInstance = skillInstance;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ManasSkillInstance getSkillInstance() {
        return skillInstance;
    }
}
