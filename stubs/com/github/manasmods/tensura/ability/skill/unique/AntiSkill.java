// Stand-in for Tensura's AntiSkill: only the members this mod calls.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class AntiSkill extends Skill {
    public AntiSkill() {
        super(SkillType.UNIQUE);
    }

    /** Toggled or in a slot, it wards off magic hits that do not bypass invulnerability. */
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (event.isCanceled() || !instance.isToggled() && !isInSlot(event.getEntity())) return;
        if (event.getSource().m_19387_() && !event.getSource().m_19378_()) event.setCanceled(true);
    }
}
