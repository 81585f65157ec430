// Stand-in for Tensura's WaterBladeProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class WaterBladeProjectile extends TensuraProjectile {
    public WaterBladeProjectile(EntityType<? extends WaterBladeProjectile> type, Level level) {
        super(type, level);
    }

}
