// Stand-in for Tensura's TensuraHorseEntity: a rideable horse-like mob that a player can tame.
package com.github.manasmods.tensura.entity.template;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TensuraHorseEntity extends Mob {
    private UUID ownerUUID;

    public TensuraHorseEntity(EntityType<? extends TensuraHorseEntity> type, Level level) {
        super(type, level);
    }

    /** tameWithName: the player becomes its owner. */
    public boolean m_30637_(Player player) {
        ownerUUID = player.m_20148_();
        return true;
    }
}
