// Stand-in for Tensura's DamageAction: only the members this mod calls.
package com.github.manasmods.tensura.effect.template;

public interface DamageAction {
}
