// Stand-in for Tensura's TensuraMaterialItems: only the members this mod calls.
package com.github.manasmods.tensura.registry.items;

public class TensuraMaterialItems {
}
