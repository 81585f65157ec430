/*
 * Defines the Emperor race, a stage after TRIUMVIRATE with fixed stats, four intrinsic skills and
 * no further evolution. getEvolutionPercentage measures progress toward it in two equal halves:
 * true demon lord or true hero status, and base EP against the configured epToEmperor.
 */
package com.github.selvebex.virtuoso.race.crusader;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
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

/**
 * Anything not overridden here is inherited from TriumvirateRace.
 */
public class EmperorRace extends TriumvirateRace {

    @Override
    public double getSpiritualHealthMultiplier() {
        return 50;
    }

    @Override
    public double getBaseHealth() {
        return 9000;
    }

    @Override
    public float getPlayerSize() {
        return 3.5f;
    }

    @Override
    public double getBaseAttackDamage() {
        return 80;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 12;
    }

    @Override
    public double getKnockbackResistance() {
        return 10;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(5);
    }

    @Override
    public double getMovementSpeed() {
        return 0.3;
    }

    @Override
    public double getSprintSpeed() {
        return 0.9;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(10000d,30000000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(10000d,20000000d);
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The previous stage is looked up in the race registry by the TRIUMVIRATE key, so the
        // result depends on that entry being registered.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.TRIUMVIRATE));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new list is built on each call, so callers may change it freely.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SAGE.get());
        list.add(ExtraSkills.MULTILAYER_BARRIER.get());
        list.add(VExtraSkills.MYSTIC_AURA.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Two halves of 50 each, status and EP, so the total never exceeds 100.
        double percentage = 0D;
        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player)) {
            percentage +=50d;
        }
        // With epToEmperor at 1,000,000 and base EP at 400,000, the ratio is 40, below 100, so
        // 400,000 × 50 / 1,000,000 = 20 is added; with true hero status the total is 70. EP at or
        // above the threshold adds the full 50.
        if (TensuraPlayerCapability.getBaseEP(player) *100/ VirtuosoConfig.INSTANCE.racesConfig.epToEmperor.get()>=100d) {
            percentage +=50d;
        } else if (TensuraPlayerCapability.getBaseEP(player) *100/ VirtuosoConfig.INSTANCE.racesConfig.epToEmperor.get()<100d) {
            percentage += TensuraPlayerCapability.getBaseEP(player) * 50d /VirtuosoConfig.INSTANCE.racesConfig.epToEmperor.get();
        }
        return percentage;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // An empty list means no evolution follows Emperor.
        return new ArrayList<>();
    }
}
