// Stand-in for Tensura's SkillGriefEvent: only the members this mod calls.
package com.github.manasmods.tensura.event;

import net.minecraftforge.eventbus.api.Event;

public class SkillGriefEvent extends Event {
}
