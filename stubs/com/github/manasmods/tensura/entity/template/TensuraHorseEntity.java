// Stand-in for Tensura's TensuraHorseEntity: only the members this mod calls.
package com.github.manasmods.tensura.entity.template;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TensuraHorseEntity extends TamableAnimal {
    public TensuraHorseEntity(EntityType<? extends TensuraHorseEntity> type, Level level) {
        super(type, level);
    }

}
