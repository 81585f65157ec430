// Stand-in for Tensura's SkillGriefEvent: posted around a skill changing a block; cancelling Pre stops the change.
package com.github.manasmods.tensura.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class SkillGriefEvent extends Event {
    private final Entity entity;
    private final ManasSkillInstance skillInstance;

    public SkillGriefEvent(Entity entity, ManasSkillInstance skillInstance, BlockPos pos) {
        this.entity = entity;
        this.skillInstance = skillInstance;
    }

    public Entity getEntity() {
        return entity;
    }

    public ManasSkillInstance getSkillInstance() {
        return skillInstance;
    }

    @Cancelable
    public static class Pre extends SkillGriefEvent {
        public Pre(Entity entity, ManasSkillInstance skillInstance, BlockPos pos) {
            super(entity, skillInstance, pos);
        }
    }

    public static class Post extends SkillGriefEvent {
        public Post(Entity entity, ManasSkillInstance skillInstance, BlockPos pos) {
            super(entity, skillInstance, pos);
        }
    }
}
