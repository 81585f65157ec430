// Stand-in for Tensura's ITensuraPlayerCapability: a player's magicule and aura pools, race and titles.
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.race.Race;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraPlayerCapability extends INBTSerializable<CompoundTag> {
    double getMagicule();

    void setMagicule(double magicule);

    double getAura();

    void setAura(double aura);

    /** The maximum magicule before modifiers. */
    double getBaseMagicule();

    void setBaseMagicule(double baseMagicule, LivingEntity entity);

    /** updateCurrent: the current magicule moves by the same amount as the base. */
    void setBaseMagicule(double baseMagicule, LivingEntity entity, boolean updateCurrent);

    double getBaseAura();

    void setBaseAura(double baseAura, LivingEntity entity);

    Race getRace();

    /** Makes the player a member of the race; resetStats draws new pools and grants the intrinsic skills. */
    void setRace(Player player, Race race, boolean resetStats);

    /** The race the player has chosen to evolve into next, or null. */
    Race getTrackedEvolution();

    void setTrackedEvolution(Race race);

    void addIntrinsicSkill(ManasSkill skill);

    boolean isSpiritualForm();

    void setSpiritualForm(boolean spiritualForm);

    boolean isTrueHero();

    void setTrueHero(boolean trueHero);

    boolean isTrueDemonLord();

    void setTrueDemonLord(boolean trueDemonLord);

    boolean isHeroEgg();

    void setHeroEgg(boolean heroEgg);

    boolean isDemonLordSeed();

    void setDemonLordSeed(boolean demonLordSeed);

    int getSoulPoints();

    void setSoulPoints(int soulPoints);

    /** Sets the player's attribute bases from the race and the base pools. */
    void applyBaseAttributeModifiers(Player player);
}
