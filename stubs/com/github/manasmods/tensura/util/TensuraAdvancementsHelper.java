// Stand-in for Tensura's TensuraAdvancementsHelper: only the members this mod calls.
package com.github.manasmods.tensura.util;

public class TensuraAdvancementsHelper {
}
