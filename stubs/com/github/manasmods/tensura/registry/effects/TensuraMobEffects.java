// Stand-in for Tensura's TensuraMobEffects: only the members this mod calls.
package com.github.manasmods.tensura.registry.effects;

public class TensuraMobEffects {
}
