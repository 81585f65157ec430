// Stand-in for Tensura's JumpPowerHelper: only the members this mod calls.
package com.github.manasmods.tensura.util;

public class JumpPowerHelper {
}
