/*
 * Declares the seven boolean flags kept per player as getter and setter pairs, and requires them
 * to be saved to and loaded from a CompoundTag.
 */
package com.github.selvebex.virtuoso.capability.race;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface IVirtuosoPlayerCapability extends INBTSerializable<CompoundTag> {

    boolean isFae();
    void setFae(boolean isFae);

    boolean isFated();
    void setFated(boolean isFated);

    boolean isAcknowledged();
    void setAcknowledged(boolean isAcknowledged);

    boolean isRooted();
    void setRooted(boolean isRooted);

    boolean isManifested();
    void setManifested(boolean isManifested);

    boolean isBurned();
    void setBurned(boolean isBurned);

    boolean isNova();
    void setNova(boolean isNova);
}
