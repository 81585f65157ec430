// Stand-in for Tensura's Transformation: only the members this mod calls.
package com.github.manasmods.tensura.effect.template;

public interface Transformation {
}
