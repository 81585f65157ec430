// Stand-in for Minecraft's ImpossibleTrigger: only the members this mod calls.
package net.minecraft.advancements.critereon;

public class ImpossibleTrigger {
}
