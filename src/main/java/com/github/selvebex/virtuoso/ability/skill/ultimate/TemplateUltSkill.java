/*
 * Defines a four-mode ultimate skill that can be gained by EP only while the ULT_OBTAINMENT game
 * rule is on and Apathy is mastered; learning it makes the player forget Apathy. Modes 3 and 4 are
 * reachable only once this skill is mastered, and each mode has its own magicule cost.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

@SuppressWarnings({"null", "removal"})
public class TemplateUltSkill extends Skill {

    public TemplateUltSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/ultemplate.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 1_000_000;
    }
    
    @Override
    public int modes(){
        return 4;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Negative mastery, temporary copies and non-player holders keep Apathy; requireNonNull
        // throws if the player has no skill storage.
        if (instance.getMastery() < 0 || instance.isTemporarySkill() || !(living instanceof Player player)) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Objects.requireNonNull(storage).forgetSkill(VUniqueSkills.APATHY.get());
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        // Mastering Apathy is the only requirement beyond the game rule; the EP value itself is
        // not checked.
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.APATHY.get())) return true;
        return false;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.template.mode_1");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.template.mode_2");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.template.mode_3");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.template.mode_4");
            default -> Component.m_237119_();
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // In reverse, an unmastered instance moves between 1 and 2 only, while a mastered one goes
        // 1 to 4 to 3 to 2 to 1. An unknown mode gives 0.
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> instance.isMastered(entity) ? 4 : 2;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
                default -> 0;
            };
        }
        // Going forward, an unmastered instance moves between 1 and 2 only, while a mastered one
        // goes 1 to 2 to 3 to 4 to 1. An unknown mode restarts at 1.
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> instance.isMastered(entity) ? 3 : 1;
            case 3 -> 4;
            case 4 -> 1;
            default -> 1;
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 3 is free and mode 4 costs the most at 50000; unknown modes cost nothing.
        return switch (instance.getMode()) {
            case 1 -> 7500;
            case 2 -> 10000;
            case 3 -> 0;
            case 4 -> 50000;
            default -> 0;
        };
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance)) return;
            switch (instance.getMode()) {
            }
    }
}
