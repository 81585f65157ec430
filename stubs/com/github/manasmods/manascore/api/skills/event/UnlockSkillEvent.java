// Stand-in for ManasCore's UnlockSkillEvent: posted before a skill is learned; cancelling stops it.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class UnlockSkillEvent extends Event {
    private final Entity entity;
    private ManasSkillInstance skillInstance;

    public UnlockSkillEvent(ManasSkillInstance skillInstance, Entity entity) {
        this.skillInstance = skillInstance;
        this.entity = entity;
    }

    public ManasSkillInstance getSkillInstance() {
        return skillInstance;
    }

    public Entity getEntity() {
        return entity;
    }
}
