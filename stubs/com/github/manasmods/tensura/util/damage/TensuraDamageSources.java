// Stand-in for Tensura's TensuraDamageSources: the Tensura damage sources this mod deals.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TensuraDamageSources {
    public static TensuraEntityDamageSource genericMagic(LivingEntity entity) {
        return (TensuraEntityDamageSource) new TensuraEntityDamageSource("tensura.magic", entity).m_19389_();
    }

    /** An elemental attack such as "tensura.fire_attack"; spiritual hits go to the soul. */
    public static TensuraEntityDamageSource elementalAttack(String msgId, LivingEntity entity, boolean spiritual) {
        TensuraEntityDamageSource source = (TensuraEntityDamageSource) new TensuraEntityDamageSource(msgId, entity).m_19389_();
        source.flags().spiritual = spiritual;
        return source;
    }

    public static TensuraIndirectEntityDamageSource indirectElementalAttack(String msgId, Entity direct, Entity owner, double mpCost, ManasSkillInstance skill, boolean spiritual) {
        TensuraIndirectEntityDamageSource source = new TensuraIndirectEntityDamageSource(msgId, direct, owner);
        source.setMpCost(mpCost).setSkill(skill).m_19389_().m_19366_();
        source.flags().spiritual = spiritual;
        return source;
    }

    /** Scatters the soul: spiritual damage that bypasses armour. */
    public static TensuraEntityDamageSource soulScatter(LivingEntity entity) {
        TensuraEntityDamageSource source = (TensuraEntityDamageSource) new TensuraEntityDamageSource("tensura.soul_scatter", entity).m_19380_().m_19389_();
        source.flags().spiritual = true;
        return source;
    }
}
