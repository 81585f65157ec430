/*
 * Defines a race that follows Enforcer, with fixed stat overrides, seven intrinsic skills and an
 * evolution percentage. The percentage comes from true demon lord or true hero status plus base EP
 * measured against a configured threshold. No race follows it, and its only predecessor is looked
 * up from the race registry on each call.
 */
package com.github.selvebex.virtuoso.race.magi.wanderer;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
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

public class MyrddinRace extends EnforcerRace {
    @Override
    public double getSpiritualHealthMultiplier() {
        return 50;
    }

    @Override
    public double getBaseHealth() {
        return 8000;
    }

    @Override
    public float getPlayerSize() {
        return 2.0f;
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
        return JumpPowerHelper.defaultPlayer(7.2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    /**
     * Aura and magicule ranges use identical bounds, so changing one without the other makes them
     * differ.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(10000.0, 100000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(10000.0, 100000000.0);
    }

    /**
     * Builds a new list in a fixed order on every call; the player argument is never read, so
     * every holder gets the same seven skills.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SAGE.get());
        list.add(ExtraSkills.CHANT_ANNULMENT.get());
        list.add(ExtraSkills.MAGIC_JAMMING.get());
        list.add(ExtraSkills.MAGIC_AURA.get());
        list.add(VExtraSkills.MYSTIC_AURA.get());
        list.add(VIntrinsicSkills.AVALON.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    /**
     * Sums two halves: 50 for true demon lord or true hero status, and up to 50 for base EP scaled
     * against epToMyrddin. With a threshold of 1,000,000 and 400,000 EP, 400,000*100/1,000,000 is
     * 40, below 100, so the second branch adds 400,000*50/1,000,000 = 20, giving 70 for a true
     * hero.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        double percentage = 0;
        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player))
            percentage += 50;
        // Once EP reaches the threshold the EP half is capped at 50, so the total never exceeds
        // 100.
        if ((TensuraPlayerCapability.getBaseEP(player)*100)/VirtuosoConfig.INSTANCE.racesConfig.epToMyrddin.get() >= 100)
            percentage +=50;
        else if ((TensuraPlayerCapability.getBaseEP(player)*100)/VirtuosoConfig.INSTANCE.racesConfig.epToMyrddin.get() < 100) {
            percentage += (TensuraPlayerCapability.getBaseEP(player)*50)/VirtuosoConfig.INSTANCE.racesConfig.epToMyrddin.get();
        }
        return percentage;
    }

    /**
     * A fresh empty list each call, so no evolution is offered from this race.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(VirtuosoRaces.ENFORCER));
        return list;
    }
}
