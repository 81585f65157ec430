// Stand-in for Forge's ToolAction: only the members this mod calls.
package net.minecraftforge.common;

public class ToolAction {
}
