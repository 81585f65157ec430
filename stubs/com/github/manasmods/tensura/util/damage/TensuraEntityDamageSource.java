// Stand-in for Tensura's TensuraEntityDamageSource: an entity's damage with Tensura's flags.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;

public class TensuraEntityDamageSource extends EntityDamageSource {
    private final TensuraDamageFlags flags = new TensuraDamageFlags();

    public TensuraEntityDamageSource(String msgId, Entity entity) {
        super(msgId, entity);
    }

    public TensuraDamageFlags flags() {
        return flags;
    }

    public TensuraEntityDamageSource setNoKnock() {
        flags.noKnock = true;
        return this;
    }

    public TensuraEntityDamageSource setHoly() {
        flags.holy = true;
        return this;
    }

    public TensuraEntityDamageSource setSpatial() {
        flags.spatial = true;
        return this;
    }

    public TensuraEntityDamageSource setNotTensuraMagic() {
        flags.notTensuraMagic = true;
        return this;
    }

    public TensuraEntityDamageSource setIgnoreBarrier(float ignoreBarrier) {
        flags.ignoreBarrier = ignoreBarrier;
        return this;
    }

    public TensuraEntityDamageSource setMpCost(double cost) {
        flags.mpCost = cost;
        return this;
    }

    public TensuraEntityDamageSource setApCost(double cost) {
        flags.apCost = cost;
        return this;
    }

    public TensuraEntityDamageSource setSkill(ManasSkillInstance skill) {
        flags.skill = skill;
        return this;
    }

    public float getIgnoreBarrier() {
        return flags.ignoreBarrier;
    }

    public double getMpCost() {
        return flags.mpCost;
    }

    public double getApCost() {
        return flags.apCost;
    }

    public ManasSkillInstance getSkill() {
        return flags.skill;
    }
}
