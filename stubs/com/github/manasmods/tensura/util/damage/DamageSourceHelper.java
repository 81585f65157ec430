// Stand-in for Tensura's DamageSourceHelper: only the members this mod calls.
package com.github.manasmods.tensura.util.damage;

public class DamageSourceHelper {
}
