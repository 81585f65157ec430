/*
 * Defines the Wanderer stage, the entry point of this race line: low fixed stats, a single
 * intrinsic skill and non-spiritual flags for the Race base class to read. Scholar is its only
 * previous evolution and Contractor its only next one, and both are fetched from the race registry
 * on each call. Progress toward evolving is base EP measured against the configurable epToWanderer
 * threshold. Its values are the smallest among the stages shown, for example 80 base health and a
 * sprint speed of 0.16.
 */
package com.github.selvebex.virtuoso.race.magi.wanderer;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * First race of the Wanderer line, evolved from a Scholar once base EP reaches epToWanderer.
 */
public class WandererRace extends Race {

    public WandererRace() {
        super(Difficulty.INTERMEDIATE);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.0;
    }

    @Override
    public double getBaseHealth() {
        return 80.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.12;
    }

    @Override
    public double getSprintSpeed() {
        // Sprint speed 0.16 sits only 0.04 above the walking speed of 0.12, a much narrower gap
        // than Trickster's 0.15 to 0.4.
        return 0.16;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(10000.0, 30000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(15000.0, 60000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(CommonSkills.THOUGHT_COMMUNICATION.get());
        // Thought Communication comes from CommonSkills, while the later stages shown draw their
        // skills from ExtraSkills.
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
        double percentage = TensuraPlayerCapability.getBaseEP(player) * 100 / VirtuosoConfig.INSTANCE.racesConfig.epToWanderer.get();
        // Worked example: with a threshold of 40000, a base EP of 10000 gives 25, and 50000 gives
        // 125, which comes back as 100.
        return Math.min(percentage, 100.0);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        List<Race> list = getNextEvolutions(player);
        // getNextEvolutions always returns one entry here, so the registered Contractor race is
        // the default.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.CONTRACTOR));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.SCHOLAR));
        return list;
    }
}
