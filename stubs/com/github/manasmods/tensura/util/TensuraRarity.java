// Stand-in for Tensura's TensuraRarity: only the members this mod calls.
package com.github.manasmods.tensura.util;

public class TensuraRarity {
}
