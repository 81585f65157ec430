// Stand-in for Tensura's Hellfire: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic.field;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Hellfire extends Entity {
    public Hellfire(EntityType<? extends Hellfire> type, Level level) {
        super(type, level);
    }

}
