/*
 * Declares a spin age, a soul severance amount and an integer severanceRemoveSec, each with a
 * getter and setter, and requires them to be saved to and loaded from a CompoundTag.
 */
package com.github.selvebex.virtuoso.capability.effects;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface IVirtuosoEffectCapability extends INBTSerializable<CompoundTag> {

    double getSpinAge();
    void setSpinAge(double spinAge);

    double getSoulSeveranceAmount();
    void setSoulSeveranceAmount(double severanceAmount);

    int getSoulSeveranceRemoveSec();
    void setSoulSeveranceRemoveSec(int severanceRemoveSec);
}
