// Stand-in for Tensura's TensuraBlocks: only the members this mod calls.
package com.github.manasmods.tensura.registry.blocks;

public class TensuraBlocks {
}
