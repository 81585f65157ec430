// Stand-in for Tensura's SeveranceBladeEffect: only the members this mod calls.
package com.github.manasmods.tensura.effect.skill;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SeveranceBladeEffect extends SkillMobEffect {
    public SeveranceBladeEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

}
