/*
 * Decides whether a player may obtain this ultimate and finishes the unlock. The eligibility check
 * needs three world game rules and needs Clotho, Lachesis and Atropos all mastered. Once a real
 * copy is learned, those three skills are removed and the learner is recorded in the static
 * VirtuosoUtils.daolothOwner, which the eligibility check reads back when the true-ultimate rule
 * is on.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DaolothSkill extends Skill {

    public DaolothSkill () {
        super(SkillType.ULTIMATE);
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.daolothMPRequirement.get();
    }

    /**
     * All three conditions must hold: ULT_OBTAINMENT on, HIGH_ULTIMATES on, and the three
     * predecessor skills mastered; newEP plays no part in the result.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        }
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)) {
            return false;
        }
        if (SkillUtils.isSkillMastered(entity, VUltimateSkills.CLOTHO.get()) && SkillUtils.isSkillMastered(entity, VUltimateSkills.LACHESIS.get()) && SkillUtils.isSkillMastered(entity, VUltimateSkills.ATROPOS.get())) {
            // With the true-ultimate rule on, only one player may ever own this skill
            return ((VirtuosoUtils.daolothOwner == null) && (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE))) || !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
        }
        return false;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Negative mastery or a temporary copy leaves the predecessors and the owner record
        // untouched.
        if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
        if (entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUltimateSkills.CLOTHO.get();
            Skill previousSkill2 = VUltimateSkills.LACHESIS.get();
            Skill previousSkill3 = VUltimateSkills.ATROPOS.get();
            storage.forgetSkill(previousSkill);
            storage.forgetSkill(previousSkill2);
            storage.forgetSkill(previousSkill3);
            // Only the first learner is recorded, and this happens even while TRUE_ULTIMATE is
            // off, so switching that rule on later blocks everyone else.
            if (VirtuosoUtils.daolothOwner == null) VirtuosoUtils.daolothOwner = entity.m_20148_();
            player.m_5661_(Component.m_237115_("virtuoso.ultimate.acquire.daoloth").m_6270_(Style.f_131099_), false);
        }
    }

}
