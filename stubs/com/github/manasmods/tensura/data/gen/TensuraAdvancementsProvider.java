// Stand-in for Tensura's TensuraAdvancementsProvider: only the members this mod calls.
package com.github.manasmods.tensura.data.gen;

public abstract class TensuraAdvancementsProvider {
}
