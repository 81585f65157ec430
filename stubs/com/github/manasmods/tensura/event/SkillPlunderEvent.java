// Stand-in for Tensura's SkillPlunderEvent: only the members this mod calls.
package com.github.manasmods.tensura.event;

import net.minecraftforge.eventbus.api.Event;

public class SkillPlunderEvent extends Event {
}
