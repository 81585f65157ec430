// Stand-in for Tensura's TensuraToolItems: only the members this mod calls.
package com.github.manasmods.tensura.registry.items;

public class TensuraToolItems {
}
