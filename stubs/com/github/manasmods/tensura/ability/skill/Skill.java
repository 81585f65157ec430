// Stand-in for Tensura's Skill: a TensuraSkill of one type (common, extra, intrinsic, unique, ultimate, resistance).
package com.github.manasmods.tensura.ability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.LivingEntity;

public class Skill extends TensuraSkill {
    private final SkillType type;

    public Skill(SkillType type) {
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    /** Whether the entity has this skill in one of its activation slots. */
    public boolean isInSlot(LivingEntity entity) {
        return TensuraSkillCapability.isSkillInSlot(entity, this);
    }

    /** Whether the entity is holding this skill's key down. */
    public boolean isHeld(LivingEntity entity) {
        return TensuraSkillCapability.isSkillHeld(entity, this);
    }

    /** Adds several mastery points at once. */
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int points) {
        for (int i = 0; i < points; i++) addMasteryPoint(instance, entity);
    }

    /** One of Tensura's own skills, which the stand-in makes plain, gains a mastery point each time it is used. */
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (getClass() == Skill.class) addMasteryPoint(instance, entity);
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return super.canInteractSkill(instance, entity);
    }

    public enum SkillType {
        COMMON(ChatFormatting.GRAY), EXTRA(ChatFormatting.BLUE), INTRINSIC(ChatFormatting.GREEN), UNIQUE(ChatFormatting.GOLD),
        ULTIMATE(ChatFormatting.DARK_RED), RESISTANCE(ChatFormatting.DARK_GRAY);

        private final ChatFormatting chatFormatting;

        SkillType(ChatFormatting chatFormatting) {
            this.chatFormatting = chatFormatting;
        }

        /** The colour the skill's name is shown in. */
        public ChatFormatting getChatFormatting() {
            return chatFormatting;
        }
    }
}
