// Stand-in for Tensura's ProjectileArts: only the members this mod calls.
package com.github.manasmods.tensura.registry.battlewill;

public class ProjectileArts {
}
