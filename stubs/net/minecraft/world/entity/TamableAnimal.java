// Stand-in for Minecraft's TamableAnimal: a mob that a player can own.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * tame leaves state unchanged here; Minecraft's tame also records the player as owner and sets the
 * tamed flag.
 */
public abstract class TamableAnimal extends Mob {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** tame: what taming changes is the mob's AI, which the stand-in does not run. */
    public void m_21828_(Player player) {
    }
}
