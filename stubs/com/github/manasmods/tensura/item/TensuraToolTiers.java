// Stand-in for Tensura's TensuraToolTiers: only the members this mod calls.
package com.github.manasmods.tensura.item;

public class TensuraToolTiers {
}
