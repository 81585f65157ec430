// Stand-in for Tensura's RaceHelper: only the members this mod calls.
package com.github.manasmods.tensura.race;

public class RaceHelper {
}
