// Stand-in for trmysticism's IMysticismPlayerCapability: a player's soul quality and the ultimates it holds.
package io.github.Memoires.trmysticism.capability.race;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface IMysticismPlayerCapability extends INBTSerializable<CompoundTag> {
    /** How many ultimate skills the player's soul can hold. */
    int getSoulQuality();

    void setSoulQuality(int soulQuality);

    int getCurrentUltimates();

    void setCurrentUltimates(int currentUltimates);
}
