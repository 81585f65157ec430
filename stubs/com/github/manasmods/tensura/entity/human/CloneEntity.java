// Stand-in for Tensura's CloneEntity: a clone made by a skill; it copies a target's stats, skills, equipment
// and effects, may stand still, and lives for its life (or for ever with -1).
package com.github.manasmods.tensura.entity.human;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CloneEntity extends TamableAnimal {
    private int life = -1;
    private ManasSkill skill;
    private boolean immobile;

    public CloneEntity(EntityType<? extends CloneEntity> type, Level level) {
        super(type, level);
    }

    /** Ticks left to live; -1 for no end. */
    public void setLife(int life) {
        this.life = life;
    }

    /** The skill that made the clone. */
    public void setSkill(ManasSkill skill) {
        this.skill = skill;
    }

    public void setImmobile(boolean immobile) {
        this.immobile = immobile;
    }

    /** Wears a copy of what the target wears in each slot. */
    public void copyEquipments(LivingEntity target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, target.m_6844_(slot).m_41777_());
    }

    /** Takes the target's attribute base values and (with ALL) its skills, with their state when keepState. */
    public void copyStatsAndSkills(LivingEntity target, CopySkill copySkill, boolean keepState) {
        for (AttributeInstance instance : target.m_21204_().instances()) {
            m_21051_(instance.m_22099_()).m_22100_(instance.m_22115_());
        }
        if (copySkill == CopySkill.NONE) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(this);
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(target).getLearnedSkills()) {
            storage.learnSkill(keepState ? instance.clone() : instance.getSkill().createDefaultInstance());
        }
    }

    /** Gives the target each attribute modifier the source has and it lacks. */
    public static void copyAttributeModifiers(LivingEntity source, LivingEntity target) {
        for (AttributeInstance instance : source.m_21204_().instances()) {
            AttributeInstance copy = target.m_21051_(instance.m_22099_());
            for (AttributeModifier modifier : instance.m_22122_()) if (!copy.m_22109_(modifier)) copy.m_22125_(modifier);
        }
    }

    /** Gives the clone a copy of each effect on the player. */
    public static void copyEffects(Player player, CloneEntity clone) {
        for (MobEffectInstance instance : player.m_21220_()) clone.m_7292_(new MobEffectInstance(instance));
    }

    @Override
    public void m_8119_() {
        if (immobile) m_20256_(Vec3.f_82478_);
        super.m_8119_();
        if (life > 0 && --life == 0) m_146870_();
    }

    public enum CopySkill { NONE, ALL }
}
