/*
 * Multiplies damage by 4 while toggled when VirtuosoDamageHelper classifies the damage source as
 * spiral. The skill can be acquired only after SPIRAL_MANIPULATION is mastered and with EP above
 * 400000.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class SpiralDominationSkill extends Skill {
    public SpiralDominationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Mastery is checked first; without it the EP value is never consulted, and with it the
        // bound is strict, so 400000 itself fails.
        var masteredSpiral = SkillUtils.isSkillMastered(entity, VExtraSkills.SPIRAL_MANIPULATION.get());
        if(!masteredSpiral) return false;
        else return newEP > 400000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        if(instance.isToggled()){
            var directSpiral = VirtuosoDamageHelper.isSpiralDamage(e.getSource());

            if(directSpiral){
                // Worked: 5 spiral damage becomes 20; SpiralManipulation skips its own doubling
                // while this skill is toggled, so the result is not 40.
                e.setAmount(e.getAmount() * 4.0f);
            }
            // Mastery is added on every damage event while toggled, whether or not the source
            // counted as spiral.
            addMasteryPoint(instance, living);
        }
    }
}
