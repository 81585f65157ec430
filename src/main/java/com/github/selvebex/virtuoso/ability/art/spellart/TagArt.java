/*
 * TagArt is a pressed battlewill that moves the user onto a targeted entity. It uses the same
 * three-mastery unlock rule as the other arts, here with INSTANT_MOVE and TELEPORT. After the
 * resource check it looks for a target within 10 blocks; with none found it does nothing further.
 * On success it moves the user to the target's position, turns the user's eyes toward that
 * position, and sets a 5-tick cooldown and a mastery point.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class TagArt extends Battewill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    /**
     * newEP has no effect; MYSTIC_AURA, INSTANT_MOVE and TELEPORT must all be mastered.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, UtilityArts.INSTANT_MOVE.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.TELEPORT.get());
        } else {
            return false;
        }
    }

    /**
     * Re-checks the prerequisites on learning and sets mastery to -1 for a player who lacks any of
     * them.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, UtilityArts.INSTANT_MOVE.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.TELEPORT.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            // Targeting reach is 10 blocks; a null result skips the move, the cooldown and the
            // mastery point.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
            if (target != null) {
                Vec3 pos = target.m_20182_();
                Vec3 look = target.m_20154_();
                entity.m_146884_(pos);
                // The facing point is the same position the user was just moved to.
                entity.m_7618_(EntityAnchorArgument.Anchor.EYES, pos);
                // Cooldown and mastery are applied only after a successful move.
                instance.setCoolDown(5);
                this.addMasteryPoint(instance, entity);
            }
        }

    }
}
