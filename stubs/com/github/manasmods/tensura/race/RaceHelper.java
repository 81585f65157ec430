// Stand-in for Tensura's RaceHelper: an entity's size, whether it is a spiritual being, and evolution.
package com.github.manasmods.tensura.race;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class RaceHelper {
    /** The entity's SIZE attribute. */
    public static float getSizeMultiplier(LivingEntity entity) {
        return (float) entity.m_21133_(TensuraAttributeRegistry.SIZE.get());
    }

    /** A player of a spiritual race or in spiritual form. */
    public static boolean isSpiritual(LivingEntity entity) {
        ITensuraPlayerCapability cap = entity instanceof Player player ? TensuraPlayerCapability.getFrom(player).orElse(null) : null;
        return cap != null && (cap.isSpiritualForm() || cap.getRace() != null && cap.getRace().isSpiritual());
    }

    /**
     * The player evolves by its own growth: into its tracked evolution, or else its race's default one, when that race
     * is a next evolution of its race and its evolution percentage has reached 100. Returns whether it evolved.
     */
    public static boolean evolveRace(Player player) {
        ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
        if (cap == null || cap.getRace() == null) return false;
        Race next = cap.getTrackedEvolution() != null ? cap.getTrackedEvolution() : cap.getRace().getDefaultEvolution(player);
        if (next == null || !cap.getRace().getNextEvolutions(player).contains(next) || next.getEvolutionPercentage(player) < 100) return false;
        cap.setTrackedEvolution(null);
        evolveRace(player, next, false);
        return true;
    }

    public static void evolveRace(Player player, Race race, boolean harvestFestival) {
        evolveRace(player, race, harvestFestival, false);
    }

    /**
     * The player becomes the race, keeping its pools (raised to the new race's minimum) and gaining its intrinsic
     * skills; it is told whether the harvest festival, an awakening or plain growth did it.
     */
    public static void evolveRace(Player player, Race race, boolean harvestFestival, boolean awakening) {
        ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
        if (cap == null || race == null) return;
        cap.setRace(player, race, false);
        cap.setBaseMagicule(Math.max(cap.getBaseMagicule(), race.getBaseMagiculeRange().getFirst()), player);
        cap.setBaseAura(Math.max(cap.getBaseAura(), race.getBaseAuraRange().getFirst()), player);
        TensuraPlayerCapability.sync(player);
        String key = harvestFestival ? "tensura.evolve.harvest_festival" : awakening ? "tensura.evolve.awakening" : "tensura.evolve.success";
        player.m_5661_(Component.m_237110_(key, race.getName()), false);
    }

    /** A subordinate evolving in the harvest festival is restored to full health and spiritual health. */
    public static void evolveMobs(LivingEntity entity) {
        entity.m_21153_(entity.m_21233_());
        TensuraEPCapability.setSpiritualHealth(entity, entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
        TensuraEPCapability.updateEP(entity);
    }

    /** The player awakens as a true hero (isHero) or as a true demon lord. */
    public static void awakening(Player player, boolean isHero) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            if (isHero) cap.setTrueHero(true);
            else cap.setTrueDemonLord(true);
        });
        TensuraPlayerCapability.sync(player);
    }
}
