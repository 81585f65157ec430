// Stand-in for Tensura's LightningLanceProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic.projectile;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;

public class LightningLanceProjectile extends TensuraProjectile {
    public LightningLanceProjectile(EntityType<? extends LightningLanceProjectile> type, Level level) {
        super(type, level);
    }

}
