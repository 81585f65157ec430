// Stand-in for Tensura's Race: a player race, its stats, intrinsic skills and evolutions.
package com.github.manasmods.tensura.race;

import java.util.ArrayList;
import java.util.List;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class Race {

    protected Race(Difficulty difficulty) {
    }

    public abstract double getBaseHealth();

    public abstract double getBaseAttackDamage();

    public abstract double getBaseAttackSpeed();

    public abstract double getKnockbackResistance();

    /** The jump power (see JumpPowerHelper). */
    public abstract double getJumpHeight();

    public abstract double getMovementSpeed();

    /** The (min, max) range a new member's base aura is drawn from. */
    public abstract Pair<Double, Double> getBaseAuraRange();

    /** The (min, max) range a new member's base magicule is drawn from. */
    public abstract Pair<Double, Double> getBaseMagiculeRange();

    public double getSprintSpeed() {
        return getMovementSpeed() * 1.3;
    }

    public float getPlayerSize() {
        return 1.0F;
    }

    public double getSpiritualHealthMultiplier() {
        return 1.0;
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        return new ArrayList<>();
    }

    public boolean isMajin() {
        return false;
    }

    public boolean isSpiritual() {
        return false;
    }

    public boolean isDivine() {
        return false;
    }

    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    public List<Race> getPreviousEvolutions(Player player) {
        return new ArrayList<>();
    }

    /** How far, in percent, the player is towards evolving from this race. */
    public double getEvolutionPercentage(Player player) {
        return 0.0;
    }

    public Race getDefaultEvolution(Player player) {
        return null;
    }

    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    public ResourceLocation getRegistryName() {
        return TensuraRaces.RACE_REGISTRY.get().getKey(this);
    }

    public String getNameTranslationKey() {
        ResourceLocation id = getRegistryName();
        return id == null ? "tensura.race.unregistered" : id.m_135827_() + ".race." + id.m_135815_();
    }

    public MutableComponent getName() {
        return Component.m_237115_(getNameTranslationKey());
    }

    public enum Difficulty { EASY, INTERMEDIATE, HARD, EXTREME }
}
