/*
 * Defines a starting race with low base stats and aura and magicule ranges of 1000 to 3000. It
 * names its evolution targets by the mod's race keys, and each getter looks them up in the race
 * registry on every call. The game's race system reads each override to set the player's
 * attributes and to offer evolutions, so the lookups need those keys to be registered by the time
 * these methods run.
 */
package com.github.selvebex.virtuoso.race.digital;

import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DigiEgg1Race extends Race
{

    public DigiEgg1Race() {
        // The difficulty tier goes to the Race constructor; every other stat in this class comes
        // from an override below.
        super(Difficulty.INTERMEDIATE);
    }


    @Override
    public double getSpiritualHealthMultiplier() {
        return 10;
    }

    @Override
    public double getBaseHealth() {
        return 10;
    }

    @Override
    public float getPlayerSize() {
        return 1;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 3;
    }

    @Override
    public double getKnockbackResistance() {
        return 0;
    }

    @Override
    public double getJumpHeight() {
        // Jump height comes from JumpPowerHelper with a factor of 1, the same helper SolomonRace
        // calls with 7.2.
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.15;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The first value is the lower bound and the second the upper, so the order must stay
        // low-then-high.
        return Pair.of(1000.0, 3000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000.0, 3000.0);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.HERMIT);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.ENFORCER);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.CONTRACTOR);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // Hermit is both the default evolution and a listed one, Wanderer appears only here, and
        // Enforcer and Contractor are reached only through the awakening and harvest festival
        // getters above.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.HERMIT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.WANDERER));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new empty list is built on each call, so the race grants no intrinsic skills, and a
        // caller that adds to the result changes nothing for later calls.
        List<TensuraSkill> list = new ArrayList<>();
        return list;
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public boolean isSpiritual() {
        return true;
    }

    @Override
    public boolean isDivine() {
        return false;
    }
}
