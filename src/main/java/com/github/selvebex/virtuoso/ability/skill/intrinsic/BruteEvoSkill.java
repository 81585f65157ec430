/*
 * Intrinsic skill whose EP requirement counts as met only above one million EP. Pressing it does
 * nothing, and scrolling passes the delta to HakiSkill's EP-used adjuster.
 */
package com.github.selvebex.virtuoso.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.HakiSkill;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class BruteEvoSkill extends Skill {
    public  BruteEvoSkill(){
        super(SkillType.INTRINSIC);
    }
    public boolean meetEPRequirement(Player player, double newEP) {
        // The bound is exclusive: exactly 1,000,000 EP fails and 1,000,001 passes.
        return newEP > 1e6;
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

    }

    @Override
    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double scrollDelta) {
        HakiSkill.changeEPUsed(instance, entity, scrollDelta);
    }
}
