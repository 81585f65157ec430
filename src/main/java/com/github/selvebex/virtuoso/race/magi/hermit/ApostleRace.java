/*
 * Defines a late Hermit-line race as constant stats plus a branching set of evolutions. Evolution
 * progress compares base EP with the epToApostle config value. getNextEvolutions lists Disciple
 * before Solomon, and getDefaultEvolution returns whichever is first. getPreviousEvolutions points
 * back to Sorcerer.
 */
package com.github.selvebex.virtuoso.race.magi.hermit;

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
 * Parent of SolomonRace, which inherits what it does not override. Its next evolutions are
 * Disciple and, at the end of the line, Solomon.
 */
public class ApostleRace extends Race {

    public ApostleRace() {
        // Difficulty is the only value handed to the Race base; everything else comes from the
        // overrides below.
        super(Difficulty.INTERMEDIATE);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 10.0;
    }

    @Override
    public double getBaseHealth() {
        return 800.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 20.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 2.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.13;
    }

    @Override
    public double getSprintSpeed() {
        return 0.35;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(20000.0, 500000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // The magicule range runs higher than the aura range here (100000 to 1000000 against 20000
        // to 500000), following the Magi pattern.
        return Pair.of(100000.0, 1000000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Three skills, all from ExtraSkills. Sage and chant annulment carry over to Disciple;
        // shadow motion does not.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SAGE.get());
        list.add(ExtraSkills.CHANT_ANNULMENT.get());
        list.add(ExtraSkills.SHADOW_MOTION.get());
        return list;
    }

    @Override
    public boolean isMajin() {
        // Of the races in these files, this is the only one that reports true here.
        return true;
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
        double percentage = TensuraPlayerCapability.getBaseEP(player) * 100 / VirtuosoConfig.INSTANCE.racesConfig.epToApostle.get();
        // For example, base EP 150000 with epToApostle at 600000 gives 25.0. EP above the
        // threshold reads as 100.
        return Math.min(percentage, 100.0);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        // Read from getNextEvolutions, so a child race that ends the line has none.
        List<Race> list = getNextEvolutions(player);
        // With Disciple listed first, the default evolution is Disciple, even though Solomon is
        // also offered.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Disciple comes first, making it the default. Solomon is listed as well, so a player may
        // skip Disciple; DiscipleRace also leads to Solomon.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.DISCIPLE));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.SOLOMON));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Sorcerer is the single predecessor, matching SorcererRace, which lists APOSTLE as its
        // next step.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.SORCERER));
        return list;
    }
}
