// Stand-in for Tensura's BeamProjectile: only the members this mod calls.
package com.github.manasmods.tensura.entity.magic.beam;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BeamProjectile extends Projectile {
    public BeamProjectile(EntityType<? extends BeamProjectile> type, Level level) {
        super(type, level);
    }

}
