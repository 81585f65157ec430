/*
 * Defines a Battewill art that needs Mystic Aura, canLearnUltimate, Death March Dance and Arawn,
 * tested both as the learn requirement and in the learn-time reset. A press does not attack
 * anything. After the 50000 magicule and aura checks, it marks the user's own Arawn instance with
 * a boolean tag flag: Judge2 once this art is mastered, and Judge1 before that. The flag is meant
 * to be read by the Arawn skill, and the cooldown of 600 applies only when Arawn is present.
 */
package com.github.selvebex.virtuoso.ability.art.skillart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class JudgeArt extends Battewill {

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }
    @Override
    public double auraCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 50000.0;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 50000.0;
    }

    @Override
    public boolean meetEPRequirement(Player player, double v) {
        // v is unused; both the Mystic Aura mastery and canLearnUltimate must hold before the two
        // prerequisite masteries are checked.
        if(SkillUtils.isSkillMastered(player, VExtraSkills.MYSTIC_AURA.get()) && MysticArtUtils.canLearnUltimate(player)) {
            return SkillUtils.isSkillMastered(player, ProjectileArts.DEATH_MARCH_DANCE.get()) && SkillUtils.isSkillMastered(player,VUltimateSkills.ARAWN.get());
        }

        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0) {
            if (entity instanceof Player) {
                // As in the learn check, this branch locks unless Mystic Aura is mastered and
                // canLearnUltimate is true; otherwise it falls through to the skill prerequisite
                // test.
                if(!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get()) || !MysticArtUtils.canLearnUltimate(entity)) {
                    instance.setMastery(-1);
                } else {
                    // Reached only past the gate above; either missing prerequisite mastery resets
                    // this instance to -1.
                    if(!SkillUtils.isSkillMastered(entity, ProjectileArts.DEATH_MARCH_DANCE.get()) || !SkillUtils.isSkillMastered(entity,VUltimateSkills.ARAWN.get()))
                        instance.setMastery(-1);
                }
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance ins, LivingEntity livingEntity) {
        if(!SkillHelper.outOfMagicule(livingEntity, ins) && !SkillHelper.outOfAura(livingEntity, ins)) {
            // Looks up Arawn on the user. If it is absent, the press does nothing, and no mastery
            // or cooldown is given.
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(livingEntity).getSkill(VUltimateSkills.ARAWN.get());
            if(optional.isPresent()) {
                addMasteryPoint(ins, livingEntity);
                // The test runs after addMasteryPoint, so the press that completes mastery already
                // writes Judge2.
                if(ins.isMastered(livingEntity)) {
                    // Judge1 and Judge2 are separate keys in Arawn's tag, and this method never
                    // clears either one, so after mastery both can be set.
                    optional.get().getOrCreateTag().m_128379_("Judge2", true);
                } else {
                    optional.get().getOrCreateTag().m_128379_("Judge1", true);
                }
                // The long cooldown follows every press that found Arawn, whichever flag was
                // written.
                ins.setCoolDown(600);

            }
        }
    }
}
