// Stand-in for Tensura's BladeProjectileRenderer: only the members this mod calls.
package com.github.manasmods.tensura.entity.client.projectile;

public class BladeProjectileRenderer {
}
