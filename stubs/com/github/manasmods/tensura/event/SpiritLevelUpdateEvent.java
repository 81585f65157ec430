// Stand-in for Tensura's SpiritLevelUpdateEvent: posted before a player's spirit level of an element changes; cancelling keeps it.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SpiritLevelUpdateEvent extends Event {
    private final Player entity;
    private final int level;

    public SpiritLevelUpdateEvent(Player entity, int elemental, int level) {
        this.entity = entity;
        this.level = level;
    }

    public Player getEntity() {
        return entity;
    }

    public int getLevel() {
        return level;
    }
}
