// Stand-in for Tensura's MagicUltils: only the members this mod calls.
package com.github.manasmods.tensura.ability.magic;

public class MagicUltils {
}
