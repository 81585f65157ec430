// Stand-in for Tensura's MeleeArts: only the members this mod calls.
package com.github.manasmods.tensura.registry.battlewill;

public class MeleeArts {
}
