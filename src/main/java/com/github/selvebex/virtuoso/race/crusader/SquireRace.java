/*
 * Defines the entry race of the Crusader line as constant stats and a single forward link. It
 * reads no config, and it overrides neither getEvolutionPercentage nor getPreviousEvolutions, so
 * the Race base class supplies both. getDefaultEvolution takes the first, and only, race that
 * getNextEvolutions fetches from the registry.
 */
package com.github.selvebex.virtuoso.race.crusader;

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

/**
 * Starting race of the Crusader line: it has no EP threshold of its own, and it evolves into a
 * Crusader.
 */
public class SquireRace extends Race {

    public SquireRace() {
        // EASY difficulty, in common with ScholarRace; every other race in these files uses
        // INTERMEDIATE.
        super(Difficulty.EASY);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 1.5;
    }

    @Override
    public double getBaseHealth() {
        return 20.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0;
    }

    @Override
    public double getKnockbackResistance() {
        // Zero knockback resistance; the Crusader races shown here raise it step by step from 2.0
        // at Paladin.
        return 0.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.13;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The aura range is larger than the magicule range, which is the reverse of the matching
        // Magi starter, ScholarRace.
        return Pair.of(2000.0, 5000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000.0, 2000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Returns an empty but non-null list built fresh per call, so a Squire gains no intrinsic
        // skills and callers may still add to the result.
        List<TensuraSkill> list = new ArrayList<>();
        return list;
    }

    @Override
    public boolean isMajin() {
        return false;
    }

    @Override
    public boolean isSpiritual() {
        return false;
    }

    @Override
    public boolean isDivine() {
        return false;
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        List<Race> list = getNextEvolutions(player);
        // With one entry always present, this always yields the Crusader race.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The only way forward is CRUSADER; no second option is listed.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.CRUSADER));
        return list;
    }
}
