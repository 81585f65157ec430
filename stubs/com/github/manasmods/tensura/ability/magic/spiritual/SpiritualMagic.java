// Stand-in for Tensura's SpiritualMagic: only the members this mod calls.
package com.github.manasmods.tensura.ability.magic.spiritual;

import com.github.manasmods.tensura.ability.magic.Magic;

public class SpiritualMagic extends Magic {
}
