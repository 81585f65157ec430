// Stand-in for Tensura's ITensuraEPCapability: a living entity's EP, spiritual health, owners and standing.
package com.github.manasmods.tensura.capability.ep;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraEPCapability extends INBTSerializable<CompoundTag> {
    /** The maximum EP. */
    double getEP();

    /** Sets the maximum EP and fills the current EP to it. */
    void setEP(LivingEntity entity, double ep);

    /** updateCurrent: the current EP is filled to the new maximum, otherwise only kept within it. */
    void setEP(LivingEntity entity, double ep, boolean updateCurrent);

    double getCurrentEP();

    void setCurrentEP(LivingEntity entity, double currentEP);

    double getSpiritualHealth();

    void setSpiritualHealth(double spiritualHealth);

    UUID getPermanentOwner();

    void setPermanentOwner(UUID owner);

    UUID getTemporaryOwner();

    void setTemporaryOwner(UUID owner);

    int getHumanKill();

    void setHumanKill(int humanKill);

    boolean isMajin();

    void setMajin(boolean majin);

    boolean isChaos();

    void setChaos(boolean chaos);

    boolean isHarvestGift();

    void setHarvestGift(boolean harvestGift);
}
