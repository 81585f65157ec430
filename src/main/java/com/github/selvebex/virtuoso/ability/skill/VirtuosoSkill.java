/*
 * A Skill base that adds two empty hooks, one for plunder events and one for distribute events. It
 * makes its default instance a VirtuosoSkillInstance, which forwards both events back to these
 * hooks. Subclasses override the hooks to react; the base does nothing.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.selvebex.virtuoso.event.OnSkillPlunderedEvent;
import com.github.selvebex.virtuoso.event.SkillDistributeEvent;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.entity.LivingEntity;

public class VirtuosoSkill extends Skill {

    public VirtuosoSkill(SkillType type) {
        super(type);
    }

    public void onPlundered(ManasSkillInstance instance, LivingEntity plundering, OnSkillPlunderedEvent event) {}

    public void onDistribute(ManasSkillInstance instance, LivingEntity tempHolder, LivingEntity target, SkillDistributeEvent event) {}

    /**
     * Returning this subtype is what lets the instance's event methods reach onPlundered and
     * onDistribute.
     */
    public VirtuosoSkillInstance createDefaultInstance() {

        return new VirtuosoSkillInstance(this);
    }
}
