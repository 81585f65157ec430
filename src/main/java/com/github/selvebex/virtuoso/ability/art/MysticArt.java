/*
 * Defines a Battewill art that needs Mystic Aura, Roaring Lion Punch and Shadow Bind all mastered,
 * checked in two places: meetEPRequirement answers the learn test, and onLearnSkill sets mastery
 * to -1 for a player who lacks any of the three. A press only runs the magicule and aura cost
 * checks against the fixed 10000 costs.
 */
package com.github.selvebex.virtuoso.ability.art;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MysticArt extends Battewill {

    @Override
    public boolean meetEPRequirement(Player player, double ep) {
        if(SkillUtils.isSkillMastered(player, VExtraSkills.MYSTIC_AURA.get()))
            return SkillUtils.isSkillMastered(player, MeleeArts.ROARING_LION_PUNCH.get()) && SkillUtils.isSkillMastered(player, SpiritualMagics.SHADOW_BIND.get());

        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Only an instance with mastery 0 or more owned by a Player is examined, and non-player
        // owners keep their mastery. A player missing Mystic Aura, Roaring Lion Punch or Shadow
        // Bind ends at -1, the same three skills meetEPRequirement demands.
        if (instance.getMastery() >= 0) {
            if (entity instanceof Player) {
                if(!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
                    instance.setMastery(-1);
                } else {
                    if(!SkillUtils.isSkillMastered(entity, MeleeArts.ROARING_LION_PUNCH.get()) || !SkillUtils.isSkillMastered(entity, SpiritualMagics.SHADOW_BIND.get()))
                        instance.setMastery(-1);
                }
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        if(!SkillHelper.outOfMagicule(livingEntity, manasSkillInstance) && !SkillHelper.outOfAura(livingEntity, manasSkillInstance)) {
        }
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }



    /**
     * Both costs are constants that ignore the entity and the instance; the out-of-magicule and
     * out-of-aura checks in onPressed test against them.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance manasSkillInstance) {
        return 10000.0;
    }


    public double auraCost(LivingEntity entity, ManasSkillInstance manasSkillInstance) {
        return 10000.0;
    }
}
