// Stand-in for Tensura's SpiritualMagics: only the members this mod calls.
package com.github.manasmods.tensura.registry.magic;

public class SpiritualMagics {
}
