/*
 * Defines a high-tier Crusader race as fixed stat values plus registry-backed evolution links.
 * Progress is base EP measured against the epToTriumvirate config value, capped at 100.
 * getNextEvolutions names Emperor as the only next step, getDefaultEvolution returns that entry,
 * and getPreviousEvolutions points back to Commander rather than General.
 */
package com.github.selvebex.virtuoso.race.crusader;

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
 * Parent of EmperorRace, which inherits what it does not override. Reached at epToTriumvirate;
 * its next evolution is Emperor.
 */
public class TriumvirateRace extends Race {

    public TriumvirateRace() {
        // No state is stored beyond the difficulty passed to the Race base, so every getter is a
        // pure constant or a registry lookup.
        super(Difficulty.INTERMEDIATE);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 30.0;
    }

    @Override
    public double getBaseHealth() {
        return 5000.0;
    }

    @Override
    public float getPlayerSize() {
        // The largest player size among these files, up from 1.5 in General.
        return 2.5f;
    }

    @Override
    public double getBaseAttackDamage() {
        return 60.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 9.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 7.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(4.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.25;
    }

    @Override
    public double getSprintSpeed() {
        return 0.75;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both lower bounds (10000) sit below General's, while each upper bound is ten times
        // General's, so the spread is far wider.
        return Pair.of(10000.0, 10000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(10000.0, 5000000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Both skills come from ExtraSkills, whereas the earlier Crusader races draw only on
        // CommonSkills.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SAGE.get());
        list.add(ExtraSkills.MULTILAYER_BARRIER.get());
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
        double percentage = TensuraPlayerCapability.getBaseEP(player) * 100 / VirtuosoConfig.INSTANCE.racesConfig.epToTriumvirate.get();
        // For example, base EP 2500000 with epToTriumvirate at 5000000 gives 50.0. A threshold
        // that EP has already passed always reads as 100.
        return Math.min(percentage, 100.0);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        // Read from getNextEvolutions, so a child race that ends the line has none.
        List<Race> list = getNextEvolutions(player);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Emperor is the single entry, so getDefaultEvolution returns it unless a subclass
        // overrides this list.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.EMPEROR));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The predecessor is COMMANDER, the race that GeneralRace lists as its next step.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.COMMANDER));
        return list;
    }
}
