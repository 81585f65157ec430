// Stand-in for Tensura's UtilityArts: only the members this mod calls.
package com.github.manasmods.tensura.registry.battlewill;

public class UtilityArts {
}
