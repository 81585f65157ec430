// Stand-in for Minecraft's ConsumeItemTrigger: only the members this mod calls.
package net.minecraft.advancements.critereon;

public class ConsumeItemTrigger {
}
