// Stand-in for Tensura's TensuraSkill: the costs, modes, EP requirement, held attribute modifiers and
// immunities Tensura adds to a skill.
package com.github.manasmods.tensura.ability;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class TensuraSkill extends ManasSkill {
    private final List<HeldModifier> heldModifiers = new ArrayList<>();

    private record HeldModifier(Attribute attribute, UUID id, double amount, AttributeModifier.Operation operation) {
    }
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

    /** The tag key under which a mode's learning points are kept, or "None" for a mode that needs no learning. */
    public String modeLearningId(int mode) {
        return "None";
    }

    /** The damage source marked as this skill's, carrying the instance's magicule cost. */
    public TensuraDamageSource sourceWithMP(DamageSource source, LivingEntity entity, ManasSkillInstance instance) {
        return DamageSourceHelper.turnTensura(source).setMpCost(magiculeCost(entity, instance)).setSkill(instance);
    }

    /** An attribute modifier the entity has while it holds this skill's key. */
    protected void addHeldAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        heldModifiers.add(new HeldModifier(attribute, UUID.fromString(uuid), amount, operation));
    }

    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        for (HeldModifier held : heldModifiers) {
            AttributeInstance attribute = entity.m_21051_(held.attribute());
            if (attribute != null && attribute.m_22111_(held.id()) == null) {
                attribute.m_22118_(new AttributeModifier(held.id(), "Held " + this, held.amount(), held.operation()));
            }
        }
    }

    public void removeHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        for (HeldModifier held : heldModifiers) {
            AttributeInstance attribute = entity.m_21051_(held.attribute());
            if (attribute != null) attribute.m_22120_(held.id());
        }
    }
}
