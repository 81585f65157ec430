// Stand-in for ManasCore's ManasSkillInstance: one entity's copy of a skill, with mastery, cool-down,
// toggle, mode, remove time and a tag, saved as NBT.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class ManasSkillInstance implements Cloneable {
    private final ManasSkill skill;
    private int mastery;
    private int coolDown;
    private int removeTime = -1;
    private int mode = 1;
    private boolean toggled;
    private CompoundTag tag;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    /** The instance a saved tag describes, made by its skill. */
    public static ManasSkillInstance fromNBT(CompoundTag tag) {
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(new ResourceLocation(tag.m_128461_("skill")));
        if (skill == null) return null;
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.deserialize(tag);
        return instance;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public ResourceLocation getSkillId() {
        return skill.getRegistryName();
    }

    public int getMastery() {
        return mastery;
    }

    public void setMastery(int mastery) {
        this.mastery = mastery;
    }

    public boolean isMastered(LivingEntity entity) {
        return skill.isMastered(this, entity);
    }

    public void addMasteryPoint(LivingEntity entity) {
        skill.addMasteryPoint(this, entity);
    }

    public int getCoolDown() {
        return coolDown;
    }

    public void setCoolDown(int coolDown) {
        this.coolDown = coolDown;
    }

    public boolean onCoolDown() {
        return coolDown > 0;
    }

    /** Seconds until a temporary skill is removed; -1 for a permanent one. */
    public int getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(int removeTime) {
        this.removeTime = removeTime;
    }

    public boolean isTemporarySkill() {
        return removeTime != -1;
    }

    /** The skill's current mode, from 1. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void setTag(CompoundTag tag) {
        this.tag = tag;
    }

    /** Marks the instance to be sent to the client; the client copy is this same object here. */
    public void markDirty() {
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("skill", String.valueOf(getSkillId()));
        serialize(nbt);
        return nbt;
    }

    public CompoundTag serialize(CompoundTag nbt) {
        nbt.m_128405_("Mastery", mastery);
        nbt.m_128405_("CoolDown", coolDown);
        nbt.m_128405_("RemoveTime", removeTime);
        nbt.m_128379_("Toggled", toggled);
        nbt.m_128405_("Mode", mode);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    public void deserialize(CompoundTag nbt) {
        mastery = nbt.m_128451_("Mastery");
        coolDown = nbt.m_128451_("CoolDown");
        removeTime = nbt.m_128441_("RemoveTime") ? nbt.m_128451_("RemoveTime") : -1;
        toggled = nbt.m_128471_("Toggled");
        mode = nbt.m_128441_("Mode") ? nbt.m_128451_("Mode") : 1;
        tag = nbt.m_128441_("tag") ? nbt.m_128469_("tag").m_6426_() : null;
    }

    @Override
    public ManasSkillInstance clone() {
        ManasSkillInstance copy = skill.createDefaultInstance();
        copy.deserialize(toNBT());
        return copy;
    }

    public boolean canInteractSkill(LivingEntity entity) {
        return skill.canInteractSkill(this, entity);
    }

    public boolean canIgnoreCoolDown(LivingEntity entity) {
        return skill.canIgnoreCoolDown(this, entity);
    }

    public boolean canBeToggled(LivingEntity entity) {
        return skill.canBeToggled(this, entity);
    }

    public boolean canTick(LivingEntity entity) {
        return skill.canTick(this, entity);
    }

    public void onToggleOn(LivingEntity entity) {
        skill.onToggleOn(this, entity);
    }

    public void onToggleOff(LivingEntity entity) {
        skill.onToggleOff(this, entity);
    }

    public void onTick(LivingEntity entity) {
        skill.onTick(this, entity);
    }

    public void onPressed(LivingEntity entity) {
        skill.onPressed(this, entity);
    }

    public boolean onHeld(LivingEntity entity, int heldTicks) {
        return skill.onHeld(this, entity, heldTicks);
    }

    public void onRelease(LivingEntity entity, int heldTicks) {
        skill.onRelease(this, entity, heldTicks);
    }

    public void onScroll(LivingEntity entity, double delta) {
        skill.onScroll(this, entity, delta);
    }

    public void onLearnSkill(LivingEntity entity, UnlockSkillEvent event) {
        skill.onLearnSkill(this, entity, event);
    }

    public void onForgetSkill(LivingEntity entity) {
        skill.onForgetSkill(this, entity);
    }

    public void onBeingTargeted(LivingEntity target, LivingChangeTargetEvent event) {
        skill.onBeingTargeted(this, target, event);
    }

    public void onBeingDamaged(LivingAttackEvent event) {
        skill.onBeingDamaged(this, event);
    }

    public void onDamageEntity(LivingEntity entity, LivingHurtEvent event) {
        skill.onDamageEntity(this, entity, event);
    }

    public void onTouchEntity(LivingEntity entity, LivingHurtEvent event) {
        skill.onTouchEntity(this, entity, event);
    }

    public void onTakenDamage(LivingDamageEvent event) {
        skill.onTakenDamage(this, event);
    }

    public void onProjectileHit(LivingEntity entity, ProjectileImpactEvent event) {
        skill.onProjectileHit(this, entity, event);
    }

    public void onDeath(LivingDeathEvent event) {
        skill.onDeath(this, event);
    }

    @Override
    public String toString() {
        return "ManasSkillInstance[" + getSkillId() + ", mastery=" + mastery + ", coolDown=" + coolDown + ", toggled=" + toggled + "]";
    }
}
