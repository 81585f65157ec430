// Stand-in for Tensura's TensuraSkill: the costs, modes, EP requirement and immunities Tensura adds to a skill.
package com.github.manasmods.tensura.ability;

import java.util.ArrayList;
import java.util.List;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TensuraSkill extends ManasSkill {
    @Override
    public ManasSkillInstance createDefaultInstance() {
        return new TensuraSkillInstance(this);
    }

    /** The magicule a press or tick costs. */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    /** The aura a press or tick costs. */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    /** The EP spent on obtaining this skill. */
    public double getObtainingEpCost() {
        return 0.0;
    }

    /** The learning points needed to learn a locked (negative mastery) instance. */
    public double learningCost() {
        return 0.0;
    }

    /** Whether a player whose EP reaches newEP may obtain this skill. */
    public boolean meetEPRequirement(Player player, double newEP) {
        return true;
    }

    public int modes() {
        return 1;
    }

    /** The mode after the instance's current one. */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int modes = modes();
        if (modes <= 1) return 1;
        int mode = instance.getMode();
        return reverse ? (mode <= 1 ? modes : mode - 1) : (mode >= modes ? 1 : mode + 1);
    }

    public Component getModeName(int mode) {
        return Component.m_237119_();
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    /** Effects an entity holding this instance cannot get. */
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return new ArrayList<>();
    }

    public boolean canCopy(ManasSkillInstance instance) {
        return true;
    }
}
