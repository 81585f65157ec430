// Stand-in for Minecraft's FrameType: the frame an advancement is shown in (written lowercase in its data).
package net.minecraft.advancements;

public enum FrameType {
    TASK, CHALLENGE, GOAL;
}
