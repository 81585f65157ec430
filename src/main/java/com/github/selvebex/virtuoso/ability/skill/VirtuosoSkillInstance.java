/*
 * A skill instance that adds plunder and distribute entry points and delegates each one to the
 * owning VirtuosoSkill, passing itself along. Cloning copies the instance's state through NBT.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.selvebex.virtuoso.event.OnSkillPlunderedEvent;
import com.github.selvebex.virtuoso.event.SkillDistributeEvent;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;

import net.minecraft.world.entity.LivingEntity;

public class VirtuosoSkillInstance extends TensuraSkillInstance {
    public VirtuosoSkillInstance(ManasSkill skill) {
        super(skill);
    }
    /**
     * The clone is a new instance for the same skill that has read back this instance's toNBT
     * output. It holds exactly the state that serialization captures.
     */
    public VirtuosoSkillInstance clone() {
        VirtuosoSkillInstance instance = new VirtuosoSkillInstance(this.getSkill());
        instance.deserialize(this.toNBT());
        return instance;
    }

    /**
     * The cast requires the held skill to be a VirtuosoSkill; any other skill type throws
     * ClassCastException here.
     */
    public void onPlundered(LivingEntity plundering, OnSkillPlunderedEvent event) {
        ((VirtuosoSkill)this.getSkill()).onPlundered(this, plundering, event);
    }

    /**
     * The event comes first here but last in the skill's onDistribute, so the arguments are
     * reordered when forwarded.
     */
    public void onDistribute(SkillDistributeEvent event, LivingEntity tempHolder, LivingEntity target) {
        ((VirtuosoSkill)this.getSkill()).onDistribute(this, tempHolder, target, event);
    }
}
