/*
 * Doubles spiral damage dealt by its holder while toggled, but leaves it to the SPIRAL_DOMINATION
 * multiplier when that skill is also toggled. Acquisition depends on a LIGHT spirit level rather
 * than on EP.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class SpiralManipulationSkill extends Skill {

    public SpiralManipulationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // newEP is ignored; only the LIGHT spirit level from TensuraSkillCapability decides, so
        // level 0 fails and 1 or more passes.
        return TensuraSkillCapability.getSpiritLevel(entity, MagicElemental.LIGHT.getId()) >= 1;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        if(instance.isToggled()){
            // skillCheck is true only when SPIRAL_DOMINATION is not toggled, which keeps the two
            // multipliers from stacking.
            var skillCheck = !SkillUtils.isSkillToggled(living, VExtraSkills.SPIRAL_DOMINATION.get());
            var indirectSpiral = VirtuosoDamageHelper.isSpiralDamage(e.getSource());

            if(skillCheck && indirectSpiral){
                // Worked: 5 spiral damage becomes 10 here, or 20 through SpiralDomination alone
                // when that skill is toggled.
                e.setAmount(e.getAmount() * 2.0f);
            }

            // Mastery accrues on every damage event while toggled, spiral or not.
            addMasteryPoint(instance, living);
        }
    }
}
