/*
 * Defines a playable race whose stats are fixed: most getters return constants, and the aura and
 * magicule ranges collapse to one value because each minimum equals its maximum. The race grants
 * one intrinsic skill, taken from the unique-skill registry.
 */
package com.github.selvebex.virtuoso.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class SolomonRace extends Race {
    /**
     * Min and max are both 100,000,000, so the aura range is a single point; nothing in the class
     * reassigns these fields.
     */
    private double auraMin = 100_000_000;
    private double auraMax = 100_000_000;
    /**
     * As with aura, the starting magicule range yields exactly 100,000,000.
     */
    private double startingMagiculeMin = 100_000_000;
    private double startingMagiculeMax = 100_000_000;

    public SolomonRace() {
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 10_000;
    }

    @Override
    public float getPlayerSize() {
        return 2f;
    }

    @Override
    public double getBaseAttackDamage() {
        return 72;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 7.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 0;
    }

    @Override
    public double getJumpHeight() {
        // The height is computed by the helper from 7.2, not returned as a raw number.
        return JumpPowerHelper.defaultPlayer(7.2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.3;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(auraMin, auraMax);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(startingMagiculeMin, startingMagiculeMax);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new list is built on each call, so a caller that edits it does not change later
        // results; the player argument is never read.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(UniqueSkills.GREAT_SAGE.get());
        return list;
    }

    @Override
    public boolean isMajin() {
        return false;
    }

    @Override
    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() { return true; }
}
