// Stand-in for Tensura's TensuraEffectsCapability: who caused a living entity's effects, its severance and
// infection, saved with it as NBT.
package com.github.manasmods.tensura.capability.effects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Records, per entity, which UUID applied each effect, keyed by the effect's registry name or,
 * when it is unregistered, by its description id. It also keeps a severance floored at zero and an
 * infection age, and writes all of these to and from NBT. The static helpers go through the
 * entity's capability and give 0 or do nothing when it is absent. resetEverything clears the
 * infection age whatever the flags.
 */
public class TensuraEffectsCapability implements ITensuraEffectsCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraEffectsCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private final LazyOptional<ITensuraEffectsCapability> holder = LazyOptional.of(() -> this);
    private final Map<String, UUID> sources = new HashMap<>();
    private double severance;
    private double infectionAge;

    public static LazyOptional<ITensuraEffectsCapability> getFrom(LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    /** The player who caused the entity's effect, while the entity still has it and the player is in its level. */
    public static Player getEffectSource(LivingEntity entity, MobEffect effect) {
        UUID source = getFrom(entity).map(cap -> cap.getEffectSource(effect)).orElse(null);
        if (source == null || !entity.m_21023_(effect)) return null;
        for (Player player : entity.m_9236_().m_6907_()) {
            if (player.m_20148_().equals(source)) return player;
        }
        return null;
    }

    public static double getSeverance(LivingEntity entity) {
        return getFrom(entity).map(ITensuraEffectsCapability::getSeverance).orElse(0.0);
    }

    public static void resetEverything(LivingEntity entity, boolean keepSeverance, boolean keepSources) {
        getFrom(entity).ifPresent(cap -> cap.resetEverything(keepSeverance, keepSources));
    }

    /** The effects the client sees: the client's copy is this same entity in the stand-in. */
    public static boolean hasSyncedEffect(LivingEntity entity, MobEffect effect) {
        return entity.m_21023_(effect);
    }

    /** The client's copy is this same object in the stand-in: nothing to send. */
    public static void sync(LivingEntity entity) {
    }

    static String key(MobEffect effect) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return id == null ? effect.m_19481_() : id.toString();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public UUID getEffectSource(MobEffect effect) {
        return sources.get(key(effect));
    }

    @Override
    public void setEffectSource(MobEffect effect, UUID source) {
        if (source == null) sources.remove(key(effect));
        else sources.put(key(effect), source);
    }

    @Override
    public double getSeverance() {
        return severance;
    }

    @Override
    public void setSeverance(double severance) {
        this.severance = Math.max(0, severance);
    }

    @Override
    public double getInfectionAge() {
        return infectionAge;
    }

    @Override
    public void setInfectionAge(double infectionAge) {
        this.infectionAge = infectionAge;
    }

    @Override
    public void resetEverything(boolean keepSeverance, boolean keepSources) {
        if (!keepSeverance) severance = 0;
        if (!keepSources) sources.clear();
        infectionAge = 0;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        CompoundTag sourceTag = new CompoundTag();
        sources.forEach(sourceTag::m_128362_);
        tag.m_128365_("sources", sourceTag);
        tag.m_128347_("severance", severance);
        tag.m_128347_("infectionAge", infectionAge);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        sources.clear();
        CompoundTag sourceTag = tag.m_128469_("sources");
        for (String key : sourceTag.m_128431_()) sources.put(key, sourceTag.m_128342_(key));
        severance = tag.m_128459_("severance");
        infectionAge = tag.m_128459_("infectionAge");
    }
}
