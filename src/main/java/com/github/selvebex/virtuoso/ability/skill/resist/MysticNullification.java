/*
 * Nullification-type resistance covering any damage source that VirtuosoDamageHelper classifies as
 * mystic, with its own icon.
 */
package com.github.selvebex.virtuoso.ability.skill.resist;

import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

public class MysticNullification extends ResistSkill {
    public MysticNullification() {
        super(ResistType.NULLIFICATION);
    }

    @Override
    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        // The instance argument is ignored, so toggle state and mastery do not change which damage
        // counts.
        return VirtuosoDamageHelper.isMysticDamage(damageSource);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/resistance/mystic_nullification.png");
    }
}
