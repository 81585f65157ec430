// Stand-in for Tensura's MagicUltils: only the members this mod calls.
package com.github.manasmods.tensura.ability.magic;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;

public class MagicUltils {
    /** Whether a unique skill speeds the entity's thought: Great Sage, while toggled on. */
    public static boolean hasUniqueThoughtAcceleration(LivingEntity entity) {
        return SkillUtils.isSkillToggled(entity, UniqueSkills.GREAT_SAGE.get());
    }
}
