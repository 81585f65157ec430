/*
 * Implements the skill capability as plain in-memory state: two owner UUIDs, both starting null,
 * which the getters return exactly as the setters last stored them, with null accepted as a value
 * to clear an owner. The integer queries and the flags return constants whatever the argument, and
 * serialization produces a fresh CompoundTag on each call.
 */
package com.github.selvebex.virtuoso.capability.skills;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VirtuosoSkillCapability implements IVirtuosoSkillCapability {
    /**
     * Forge resolves this handle from the anonymous CapabilityToken subclass, whose generic type
     * names IVirtuosoSkillCapability; the handle is the key for looking this data up on a
     * capability provider.
     */
    public static final Capability<IVirtuosoSkillCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<IVirtuosoSkillCapability>() {});

    /**
     * Null means no owner is set; the two owner fields are independent and may hold different
     * UUIDs or the same one.
     */
    private UUID ultimateOwner = null;
    private UUID finalOwner = null;


    @Override
    public int dataRetrieval(int value) {
        return 0;
    }

    @Override
    public int timeRetrieval(int value) {
        return 0;
    }

    @Override
    public boolean isPathCombat() {
        return false;
    }

    @Override
    public boolean isPathSurvival() {
        return false;
    }

    @Override
    public boolean isLonely() {
        return false;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag compoundTag) {

    }

    @Override
    public UUID getUltimateOwner() {
        return ultimateOwner;
    }

    @Override
    public UUID getFinalOwner() {
        return finalOwner;
    }

    @Override
    public void setUltimateOwner(UUID ultimateOwner) {
        this.ultimateOwner = ultimateOwner;
    }

    @Override
    public void setFinalOwner(UUID finalOwner) {
        this.finalOwner = finalOwner;
    }
}
