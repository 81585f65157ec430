/*
 * Holds per-entity effect state: a spin age, a soul severance amount and an integer
 * severanceRemoveSec, plus a list of effect ids and a map from effect id to UUID. serializeNBT and
 * deserializeNBT turn this state into a CompoundTag and back. The static helpers find the instance
 * on a LivingEntity through the CAPABILITY handle.
 */
package com.github.selvebex.virtuoso.capability.effects;

import com.github.manasmods.tensura.handler.CapabilityHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VirtuosoEffectsCapability implements IVirtuosoEffectCapability {

    private static final Logger log = LogManager.getLogger(com.github.selvebex.virtuoso.capability.effects.VirtuosoEffectsCapability.class);
    /**
     * Forge capability handle obtained from CapabilityManager; getFrom and getSoulSeverance look
     * the data up with it.
     */
    public static final Capability<IVirtuosoEffectCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<IVirtuosoEffectCapability>() {
    });

    private double spinAge = 0;

    private double severanceAmount = 0;

    private int severanceRemoveSec = 0;

    /**
     * Effect ids are written in list order, and deserializeNBT relies on that order to rebuild the
     * keys.
     */
    private final List<ResourceLocation> syncedEffects = new ArrayList<>();
    private final HashMap<ResourceLocation, UUID> effectSources = new HashMap<>();

    @Override
    public CompoundTag serializeNBT() {
        // The three scalars go under SpinAge, severanceAmount and severanceRemoveSec. SpinAge has
        // a capital S, and deserializeNBT must match each key exactly.
        final CompoundTag tag = new CompoundTag();

        tag.m_128347_("SpinAge", this.spinAge);
        tag.m_128347_("severanceAmount", this.severanceAmount);
        tag.m_128405_("severanceRemoveSec", this.severanceRemoveSec);

        final ListTag syncedEffectList = new ListTag();
        // Each id is wrapped in its own compound keyed by its index, so ids a and b become
        // {effect0: a} and {effect1: b}.
        for (int i = 0; i < this.syncedEffects.size(); i++) {
            final CompoundTag effect = new CompoundTag();
            effect.m_128359_("effect" + i, this.syncedEffects.get(i).toString());
            syncedEffectList.add(effect);
        }
        tag.m_128365_("syncedEffects", syncedEffectList);

        // Store each HashMap entry as a compound in a list
        final ListTag effectList = new ListTag();
        this.effectSources.keySet().forEach(instance -> {
            final CompoundTag hashMap = new CompoundTag();
            hashMap.m_128362_(instance.toString(), this.effectSources.get(instance));
            effectList.add(hashMap);
        });
        tag.m_128365_("effectSources", effectList);


        return tag;
    }

    @Override
    public void deserializeNBT(final CompoundTag tag) {
        // Scalars are reassigned from the tag on every call, so earlier values are not kept.
        this.spinAge= tag.m_128459_("SpinAge");
        this.severanceAmount= tag.m_128459_("severanceAmount");
        this.severanceRemoveSec= tag.m_128451_("severanceRemoveSec");

        final ListTag syncedEffectList = (ListTag) tag.m_128423_("syncedEffects");
        // A missing syncedEffects entry leaves the current list as it is; otherwise the list is
        // cleared before being refilled.
        if (syncedEffectList != null) {
            this.syncedEffects.clear();
            for (int i = 0; i < syncedEffectList.size(); i++) {
                final CompoundTag spirit = (CompoundTag) syncedEffectList.get(i);
                // The key is rebuilt from the position in the list, so entry i must have been
                // written under effect plus i, as serializeNBT does.
                this.syncedEffects.add(ResourceLocation.m_135820_(spirit.m_128461_("effect" + i)));
            }
        }

        final Tag sources = tag.m_128423_("effectSources");
        if (sources instanceof CompoundTag compoundTag) {
            for (final String name : compoundTag.m_128431_()) {
                this.effectSources.put(ResourceLocation.m_135820_(name), compoundTag.m_128342_(name));
            }
        }
    }

    /**
     * Returns the LazyOptional directly; it is empty when the entity has no such capability
     * attached.
     */
    public static LazyOptional<IVirtuosoEffectCapability> getFrom(final LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    public static double getSoulSeverance(final LivingEntity pLivingEntity) {
        // Falls back to 0 when CapabilityHandler returns null, so callers get a number even for
        // entities without this data.
        final IVirtuosoEffectCapability capability = CapabilityHandler.getCapability(pLivingEntity, CAPABILITY);
        return capability == null ? 0 : capability.getSoulSeveranceAmount();
    }
    @Override
    public double getSoulSeveranceAmount() {return this.severanceAmount; }
    @Override
    public void setSoulSeveranceAmount(double severanceAmount) { this.severanceAmount = severanceAmount; }
    @Override
    public int getSoulSeveranceRemoveSec() { return this.severanceRemoveSec; }
    @Override
    public void setSoulSeveranceRemoveSec(int severanceRemoveSec) { this.severanceRemoveSec = severanceRemoveSec; }


    @Override
    public double getSpinAge() {return this.spinAge; }
    @Override
    public void setSpinAge(double spinAge) {this.spinAge = spinAge; }

}
