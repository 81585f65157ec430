// Stand-in for Tensura's DamageSourceHelper: what kind of damage a source deals, turning sources into
// Tensura's, and spiritual damage.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DamageSourceHelper {
    private static TensuraDamageFlags flags(DamageSource source) {
        if (source instanceof TensuraDamageSource tensura) return tensura.flags();
        if (source instanceof TensuraEntityDamageSource tensura) return tensura.flags();
        return null;
    }

    /** A blow from an entity that is neither magic, fire, holy, spatial nor spiritual and does not pass through armour. */
    public static boolean isPhysicalAttack(DamageSource source) {
        TensuraDamageFlags flags = flags(source);
        if (flags != null && (flags.holy || flags.spatial || flags.spiritual)) return false;
        return source.m_7639_() != null && !source.m_19387_() && !source.m_19384_() && !source.m_19376_();
    }

    /** Magic that is not marked as outside Tensura's magic. */
    public static boolean isTensuraMagic(DamageSource source) {
        TensuraDamageFlags flags = flags(source);
        return source.m_19387_() && (flags == null || !flags.notTensuraMagic);
    }

    public static boolean isHoly(DamageSource source) {
        TensuraDamageFlags flags = flags(source);
        return flags != null && flags.holy;
    }

    public static boolean isSpiritual(DamageSource source) {
        TensuraDamageFlags flags = flags(source);
        return flags != null && flags.spiritual;
    }

    public static boolean isFireDamage(DamageSource source) {
        return source.m_19384_() || source.m_19385_().contains("fire") || source.m_19385_().contains("flame");
    }

    public static boolean isWaterDamage(DamageSource source) {
        return source.m_19385_().contains("water");
    }

    /** The source itself when it is a TensuraDamageSource, otherwise a Tensura copy keeping its id, entities and flags. */
    public static TensuraDamageSource turnTensura(DamageSource source) {
        if (source instanceof TensuraDamageSource tensura) return tensura;
        Entity entity = source.m_7639_();
        Entity direct = source.m_7640_();
        TensuraDamageSource copy = new TensuraDamageSource(source.m_19385_()) {
            @Override
            public Entity m_7639_() {
                return entity;
            }

            @Override
            public Entity m_7640_() {
                return direct;
            }
        };
        if (source.m_19376_()) copy.m_19380_();
        if (source.m_19378_()) copy.m_19381_();
        if (source.m_19379_()) copy.m_19382_();
        if (source.m_181121_()) copy.m_181120_();
        if (source.m_19384_()) copy.m_19383_();
        if (source.m_19360_()) copy.m_19366_();
        if (source.m_19387_()) copy.m_19389_();
        if (source.m_238404_()) copy.m_238403_();
        TensuraDamageFlags flags = flags(source);
        if (flags != null) {
            TensuraDamageFlags to = copy.flags();
            to.noKnock = flags.noKnock;
            to.holy = flags.holy;
            to.spatial = flags.spatial;
            to.notTensuraMagic = flags.notTensuraMagic;
            to.spiritual = flags.spiritual;
            to.ignoreBarrier = flags.ignoreBarrier;
            to.mpCost = flags.mpCost;
            to.apCost = flags.apCost;
            to.skill = flags.skill;
        }
        return copy;
    }

    /** The source with the skill and its magicule cost recorded on it. */
    public static DamageSource addSkillAndCost(DamageSource source, double cost, ManasSkillInstance instance) {
        TensuraDamageFlags flags = flags(source);
        if (flags == null) return turnTensura(source).setMpCost(cost).setSkill(instance);
        flags.mpCost = cost;
        flags.skill = instance;
        return source;
    }

    /** Records the attacker as the one who last hurt the target. */
    public static void markHurt(LivingEntity target, LivingEntity attacker) {
        target.m_6703_(attacker);
        target.f_19864_ = true;
    }

    /** The attack damage of the attacker's main hand (its attack damage attribute). */
    public static float getMainWeaponDamage(LivingEntity attacker, Entity target) {
        return (float) attacker.m_21133_(Attributes.f_22281_);
    }

    public static void directSpiritualHurt(LivingEntity target, LivingEntity attacker, float spiritualDamage) {
        directSpiritualHurt(target, attacker, spiritualDamage, 0.0F);
    }

    /** Takes spiritual health, killing the target once none is left, and deals the given damage beside it. */
    public static void directSpiritualHurt(LivingEntity target, LivingEntity attacker, float spiritualDamage, float damage) {
        TensuraEntityDamageSource source = (TensuraEntityDamageSource) new TensuraEntityDamageSource("tensura.spiritual_attack", attacker).m_19380_().m_19382_();
        source.flags().spiritual = true;
        double left = TensuraEPCapability.getSpiritualHealth(target) - spiritualDamage;
        TensuraEPCapability.setSpiritualHealth(target, left);
        markHurt(target, attacker);
        if (left <= 0) target.m_6469_(source.m_19381_(), Float.MAX_VALUE);
        else if (damage > 0) target.m_6469_(source, damage);
    }

    /** Deals the share `elemental` of the damage with the source and the rest as a plain blow from its attacker. */
    public static void dealSplitElementalDamage(Entity target, DamageSource source, float elemental, float damage) {
        target.m_6469_(source, damage * elemental);
        if (elemental >= 1.0F) return;
        Entity attacker = source.m_7639_();
        DamageSource physical = attacker instanceof LivingEntity living ? DamageSource.m_19370_(living) : DamageSource.f_19318_;
        target.f_19802_ = 0;
        target.m_6469_(physical, damage * (1.0F - elemental));
    }
}
