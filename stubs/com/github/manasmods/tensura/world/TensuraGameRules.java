// Stand-in for Tensura's TensuraGameRules: only the members this mod calls.
package com.github.manasmods.tensura.world;

public class TensuraGameRules {
}
