// Stand-in for Tensura's BreathEntity: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic.breath;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BreathEntity extends Entity {
    public BreathEntity(EntityType<? extends BreathEntity> type, Level level) {
        super(type, level);
    }

}
