// Stand-in for Tensura's MobEffectHelper: only the members this mod calls.
package com.github.manasmods.tensura.effect.template;

public class MobEffectHelper {
}
