/*
 * Wraps one VirtuosoPlayerCapability as a capability provider, answers capability queries with it
 * and hands saving and loading to that instance.
 */
package com.github.selvebex.virtuoso.capability.race;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtuosoPCapabilityProvider implements ICapabilityProvider, ICapabilitySerializable<CompoundTag> {
    private final IVirtuosoPlayerCapability defaultCapability = new VirtuosoPlayerCapability();
    /**
     * The lazy wrapper always supplies the same defaultCapability, so every query on this provider
     * sees one shared object.
     */
    private final LazyOptional<IVirtuosoPlayerCapability> cap = LazyOptional.of(() -> this.defaultCapability);

    @NotNull
    public <T> LazyOptional<T> getCapability(final @NotNull Capability<T> cap, final @Nullable Direction side) {
        // Only VirtuosoPlayerCapability.CAPABILITY is served, whatever the side; any other
        // capability gets an empty LazyOptional.
        return cap == VirtuosoPlayerCapability.CAPABILITY ? this.cap.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return this.defaultCapability.serializeNBT();
    }

    @Override
    public void deserializeNBT(final CompoundTag nbt) {
        this.defaultCapability.deserializeNBT(nbt);
    }
}
