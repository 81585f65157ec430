// Stand-in for Tensura's TensuraMobDropItems: only the members this mod calls.
package com.github.manasmods.tensura.registry.items;

public class TensuraMobDropItems {
}
