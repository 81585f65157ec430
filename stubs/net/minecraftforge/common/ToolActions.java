// Stand-in for Forge's ToolActions: only the members this mod calls.
package net.minecraftforge.common;

public class ToolActions {
}
