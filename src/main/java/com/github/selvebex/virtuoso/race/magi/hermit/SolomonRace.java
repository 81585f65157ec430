/*
 * Defines a top-tier race that extends ApostleRace. It overrides the stats, ranges and flags,
 * grants six intrinsic skills, offers no further evolutions and names Apostle as its only
 * predecessor. getEvolutionPercentage scores progress out of 100. Being a true demon lord or true
 * hero gives one half, and base EP measured against a configured threshold gives the other half.
 */
package com.github.selvebex.virtuoso.race.magi.hermit;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class SolomonRace extends ApostleRace
{

    /**
     * The empty body still runs ApostleRace's no-argument constructor, so whatever that sets up
     * also applies here.
     */
    public SolomonRace() {

    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 50;
    }

    @Override
    public double getBaseHealth() {
        return 8000;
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
        return 5;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(7.2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.20;
    }

    @Override
    public double getSprintSpeed() {
        return 0.9;
    }

    @Override

    public Pair<Double, Double> getBaseAuraRange() {
        // The lower bound is 100,000 and the upper 100,000,000; the same pair is used for
        // magicules below.
        return Pair.of(100_000.0, 100_000_000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100_000.0, 100_000_000.0);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Five skills come from the library's registries and one from the mod's own; each get()
        // resolves a registered object, so this must run after registration.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SAGE.get());
        list.add(ExtraSkills.CHANT_ANNULMENT.get());
        list.add(ExtraSkills.SHADOW_MOTION.get());
        list.add(ExtraSkills.MULTILAYER_BARRIER.get());
        list.add(VIntrinsicSkills.IDEAL.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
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

    @Override
    public boolean isDivine() {
        return true;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double percentage = 0;

        // Holding either status gives 50; holding both still gives only 50.
        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player)) {
            percentage += 50.0;
        }

        // Below the threshold the EP half grows linearly, and at or above it the half is capped at
        // 50. Example with a threshold of 1,000,000: EP 400,000 gives a ratio of 40, which is
        // under 100, so 400,000*50/1,000,000 = 20 is added. EP 2,000,000 gives a ratio of 200 and
        // adds the full 50.
        if ((TensuraPlayerCapability.getBaseEP(player)*100)/VirtuosoConfig.INSTANCE.racesConfig.epToSolomon.get() >= 100) {
            percentage += 50.0;
        } else if ((TensuraPlayerCapability.getBaseEP(player)*100)/VirtuosoConfig.INSTANCE.racesConfig.epToSolomon.get() < 100) {
            percentage += (TensuraPlayerCapability.getBaseEP(player)*50)/VirtuosoConfig.INSTANCE.racesConfig.epToSolomon.get();
        }
        return percentage;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // An empty list makes this the end of the evolution chain.
        List<Race> list = new ArrayList<>();
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.APOSTLE));
        return list;
    }
}
