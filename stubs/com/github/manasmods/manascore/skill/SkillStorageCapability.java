// Stand-in for ManasCore's skill storage capability: the learned skill instances of a living entity,
// saved with it as NBT.
package com.github.manasmods.manascore.skill;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class SkillStorageCapability implements SkillStorage, ICapabilitySerializable<CompoundTag> {
    public static final Capability<SkillStorage> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private final LivingEntity owner;
    private final Map<ResourceLocation, ManasSkillInstance> skills = new LinkedHashMap<>();
    private final LazyOptional<SkillStorage> holder = LazyOptional.of(() -> this);

    public SkillStorageCapability(LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return new ArrayList<>(skills.values());
    }

    @Override
    public boolean learnSkill(ManasSkill skill) {
        return learnSkill(skill.createDefaultInstance());
    }

    @Override
    public boolean learnSkill(ManasSkillInstance instance) {
        if (owner == null || instance.getSkillId() == null || skills.containsKey(instance.getSkillId())) return false;
        UnlockSkillEvent event = new UnlockSkillEvent(instance, owner);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        ManasSkillInstance learned = event.getSkillInstance();
        skills.put(learned.getSkillId(), learned);
        learned.onLearnSkill(owner, event);
        syncChanges();
        return true;
    }

    @Override
    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return skill == null ? Optional.empty() : Optional.ofNullable(skills.get(skill.getRegistryName()));
    }

    @Override
    public void forgetSkill(ManasSkill skill) {
        if (skill == null) return;
        ManasSkillInstance removed = skills.remove(skill.getRegistryName());
        if (removed != null && owner != null) removed.onForgetSkill(owner);
        syncChanges();
    }

    @Override
    public void forgetSkill(ManasSkillInstance instance) {
        forgetSkill(instance.getSkill());
    }

    /** The client copy lives in the same process: there is nothing to send. */
    @Override
    public void syncChanges() {
    }

    @Override
    public Entity getOwner() {
        return owner;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        skills.values().forEach(instance -> list.add(instance.toNBT()));
        tag.m_128365_("skills", list);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        skills.clear();
        for (Tag entry : tag.m_128437_("skills", Tag.TAG_COMPOUND)) {
            ManasSkillInstance instance = ManasSkillInstance.fromNBT((CompoundTag) entry);
            if (instance != null) skills.put(instance.getSkillId(), instance);
        }
    }
}
