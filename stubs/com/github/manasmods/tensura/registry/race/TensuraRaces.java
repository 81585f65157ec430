// Stand-in for Tensura's TensuraRaces: only the members this mod calls.
package com.github.manasmods.tensura.registry.race;

public class TensuraRaces {
}
