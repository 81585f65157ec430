// Stand-in for Minecraft's TamableAnimal: a mob that a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob {
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** tame */
    public void m_21828_(Player player) {
        ownerUUID = player.m_20148_();
    }

    /** getOwnerUUID */
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** isTame */
    public boolean m_21824_() {
        return ownerUUID != null;
    }
}
