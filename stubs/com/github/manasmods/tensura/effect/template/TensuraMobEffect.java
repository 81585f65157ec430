// Stand-in for Tensura's TensuraMobEffect: only the members this mod calls.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffect;

public class TensuraMobEffect extends MobEffect {
    public TensuraMobEffect(net.minecraft.world.effect.MobEffectCategory category, int color) {
        super(category, color);
    }
}
