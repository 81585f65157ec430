// Stand-in for Forge's GatherDataEvent: only the members this mod calls.
package net.minecraftforge.data.event;

import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
}
