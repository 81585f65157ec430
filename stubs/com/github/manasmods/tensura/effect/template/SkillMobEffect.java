// Stand-in for Tensura's SkillMobEffect: only the members this mod calls.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffectCategory;

public class SkillMobEffect extends TensuraMobEffect {
    public SkillMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

}
