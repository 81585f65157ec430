// Stand-in for Tensura's Race: only the members this mod calls.
package com.github.manasmods.tensura.race;

public abstract class Race {
}
