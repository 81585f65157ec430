package com.github.selvebex.virtuoso.event;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import javax.annotation.Nullable;

import net.minecraftforge.eventbus.api.Event;

import net.minecraft.world.entity.Entity;

/**
 * Carries the target, the plunderer and the plundered skill; only the skill can be changed after
 * construction. This extends the Forge event bus Event.
 */
public class OnSkillPlunderedEvent extends Event {
    @Nullable
    private final Entity target;
    @Nullable
    private final Entity plunderer;
    private final boolean stolen;
    /**
     * The only mutable field, so a consumer may swap which skill is handed over.
     */
    private ManasSkill skill;

    public OnSkillPlunderedEvent(@Nullable Entity target, @Nullable Entity plunderer, boolean stolen, ManasSkill skill) {
        this.target = target;
        this.plunderer = plunderer;
        this.stolen = stolen;
        this.skill = skill;
    }

    @Nullable
    public Entity getTarget() {
        return this.target;
    }

    @Nullable
    public Entity getPlunderer() {
        return this.plunderer;
    }

    public boolean isStolen() {
        return this.stolen;
    }

    public ManasSkill getSkill() {
        return this.skill;
    }

    public void setSkill(ManasSkill skill) {
        this.skill = skill;
    }
}
