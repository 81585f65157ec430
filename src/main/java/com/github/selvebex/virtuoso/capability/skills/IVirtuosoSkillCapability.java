/*
 * Defines the skill data contract that a holder carries: integer queries, path flags, and two
 * independent nullable owner UUIDs with paired setters, all serializable to and from a
 * CompoundTag.
 */
package com.github.selvebex.virtuoso.capability.skills;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface IVirtuosoSkillCapability extends INBTSerializable<CompoundTag> {

    int dataRetrieval(int value);

    int timeRetrieval(int value);

    boolean isPathCombat();

    boolean isPathSurvival();

    boolean isLonely();

    @Nullable UUID getUltimateOwner();

    void setUltimateOwner(@Nullable UUID owner);

    @Nullable UUID getFinalOwner();

    void setFinalOwner(@Nullable UUID owner);
}
