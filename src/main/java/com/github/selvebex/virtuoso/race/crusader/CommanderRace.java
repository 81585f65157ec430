/*
 * Describes a race reached from General and leading only to Triumvirate. It gives the race's fixed
 * stats and its intrinsic skills: Ranged Barrier, Thought Communication and Thought Acceleration.
 * Progress toward evolving is measured against the epToCommander config value. Each list method
 * builds a new list on every call.
 */
package com.github.selvebex.virtuoso.race.crusader;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * A General at the head of its own army, which gains it a skill; reached at epToCommander and
 * followed by Triumvirate.
 */
public class CommanderRace extends Race {

    public CommanderRace() {
        super(Difficulty.INTERMEDIATE);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        // This multiplier is ten times Crusader's 2.0, in line with the other much larger stats
        // here.
        return 20.0;
    }

    @Override
    public double getBaseHealth() {
        return 3000.0;
    }

    @Override
    public float getPlayerSize() {
        return 2.0f;
    }

    @Override
    public double getBaseAttackDamage() {
        return 45.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 7.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 5.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.6;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The two ends of the aura range, the smaller value first.
        return Pair.of(200000.0, 3000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // The two ends of the magicule range, the smaller value first; each end is half of the
        // matching aura end.
        return Pair.of(100000.0, 2000000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(CommonSkills.RANGED_BARRIER.get());
        list.add(CommonSkills.THOUGHT_COMMUNICATION.get());
        list.add(ExtraSkills.THOUGHT_ACCELERATION.get());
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
    public double getEvolutionPercentage(Player player) {
        // Base EP as a share of the configured threshold, capped at 100 once EP reaches it.
        double percentage = TensuraPlayerCapability.getBaseEP(player) * 100 / VirtuosoConfig.INSTANCE.racesConfig.epToCommander.get();
        return Math.min(percentage, 100.0);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        // getNextEvolutions holds exactly one entry, so this returns the registry's value for
        // TRIUMVIRATE.
        List<Race> list = getNextEvolutions(player);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // This is a registry lookup by key, so it returns whatever the race registry holds for
        // TRIUMVIRATE at the time of the call.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.TRIUMVIRATE));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The single previous step is the General race.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.GENERAL));
        return list;
    }
}
