// Stand-in for Tensura's TensuraDamageSources: only the members this mod calls.
package com.github.manasmods.tensura.util.damage;

public class TensuraDamageSources {
}
