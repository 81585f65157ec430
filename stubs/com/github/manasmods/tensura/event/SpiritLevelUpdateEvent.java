// Stand-in for Tensura's SpiritLevelUpdateEvent: only the members this mod calls.
package com.github.manasmods.tensura.event;

import net.minecraftforge.eventbus.api.Event;

public class SpiritLevelUpdateEvent extends Event {
}
