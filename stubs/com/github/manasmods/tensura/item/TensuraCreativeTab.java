// Stand-in for Tensura's TensuraCreativeTab: only the members this mod calls.
package com.github.manasmods.tensura.item;

public class TensuraCreativeTab {
}
