// Stand-in for Tensura's TensuraDamageSource: a damage source with Tensura's flags (holy, spatial, barrier
// piercing, knock-back) and the skill and costs behind it.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.damagesource.DamageSource;

public class TensuraDamageSource extends DamageSource {
    private final TensuraDamageFlags flags = new TensuraDamageFlags();

    public TensuraDamageSource(String msgId) {
        super(msgId);
    }

    public TensuraDamageFlags flags() {
        return flags;
    }

    public TensuraDamageSource setNoKnock() {
        flags.noKnock = true;
        return this;
    }

    public TensuraDamageSource setHoly() {
        flags.holy = true;
        return this;
    }

    public TensuraDamageSource setSpatial() {
        flags.spatial = true;
        return this;
    }

    public TensuraDamageSource setNotTensuraMagic() {
        flags.notTensuraMagic = true;
        return this;
    }

    public TensuraDamageSource setIgnoreBarrier(float ignoreBarrier) {
        flags.ignoreBarrier = ignoreBarrier;
        return this;
    }

    public TensuraDamageSource setMpCost(double cost) {
        flags.mpCost = cost;
        return this;
    }

    public TensuraDamageSource setApCost(double cost) {
        flags.apCost = cost;
        return this;
    }

    public TensuraDamageSource setSkill(ManasSkillInstance skill) {
        flags.skill = skill;
        return this;
    }

    public boolean isHoly() {
        return flags.holy;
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
