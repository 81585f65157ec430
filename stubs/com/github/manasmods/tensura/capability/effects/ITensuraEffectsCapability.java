// Stand-in for Tensura's ITensuraEffectsCapability: who caused a living entity's effects, its severance and infection.
package com.github.manasmods.tensura.capability.effects;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraEffectsCapability extends INBTSerializable<CompoundTag> {
    UUID getEffectSource(MobEffect effect);

    void setEffectSource(MobEffect effect, UUID source);

    /** The maximum health severed away by severance attacks. */
    double getSeverance();

    void setSeverance(double severance);

    double getInfectionAge();

    void setInfectionAge(double infectionAge);

    /** Clears the effect sources, severance and infection; the flags keep the severance or the sources. */
    void resetEverything(boolean keepSeverance, boolean keepSources);
}
