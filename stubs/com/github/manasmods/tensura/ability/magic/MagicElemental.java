// Stand-in for Tensura's MagicElemental: only the members this mod calls.
package com.github.manasmods.tensura.ability.magic;

public enum MagicElemental {
    EARTH, FIRE, SPACE, WATER, WIND, LIGHT, DARKNESS;
}
