/*
 * Defines the Trickster stage of the Wanderer line: fixed stats, three intrinsic skills and the
 * race flags that the Race base class reads. It sits between Contractor, its previous evolution,
 * and Enforcer, its only next one. Its evolution percentage compares base EP with the configurable
 * epToTrickster threshold. Its numbers fall between the Wanderer and Enforcer stages shown, such
 * as 700 base health against 80 and 2500, and a spiritual health multiplier of 10 against 2 and
 * 25.
 */
package com.github.selvebex.virtuoso.race.magi.wanderer;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Mages of Fae descent; reached at epToTrickster and followed by Enforcer.
 */
public class TricksterRace extends Race {

    public TricksterRace() {
        super(Difficulty.INTERMEDIATE);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 10.0;
    }

    @Override
    public double getBaseHealth() {
        return 700.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 18.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 1.5;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.5);
    }

    @Override
    public double getMovementSpeed() {
        return 0.15;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(50000.0, 400000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000.0, 800000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new list is built on each call, in the order Magic Aura, Shadow Motion, Magic Jamming;
        // Shadow Motion is the one skill here that the Enforcer list does not repeat.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.MAGIC_AURA.get());
        list.add(ExtraSkills.SHADOW_MOTION.get());
        list.add(ExtraSkills.MAGIC_JAMMING.get());
        return list;
    }

    @Override
    public boolean isMajin() {
        return false;
    }

    @Override
    public boolean isSpiritual() {
        // Marked spiritual, as Enforcer is and Wanderer is not.
        return true;
    }

    @Override
    public boolean isDivine() {
        return false;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP as a share of the configured threshold, capped at 100 once EP reaches it.
        double percentage = TensuraPlayerCapability.getBaseEP(player) * 100 / VirtuosoConfig.INSTANCE.racesConfig.epToTrickster.get();
        // Worked example: with a threshold of 200000, a base EP of 50000 gives 25, and 300000
        // gives 150, which comes back as 100.
        return Math.min(percentage, 100.0);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        List<Race> list = getNextEvolutions(player);
        // Since getNextEvolutions always returns a one-entry list here, the result is the
        // registered Enforcer race rather than null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.ENFORCER));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.CONTRACTOR));
        return list;
    }
}
