// Stand-in for Minecraft's FrameType: only the members this mod calls.
package net.minecraft.advancements;

public enum FrameType {
    TASK, CHALLENGE, GOAL;
}
