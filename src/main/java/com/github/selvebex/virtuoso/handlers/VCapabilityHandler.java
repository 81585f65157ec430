/*
 * Attaches the mod's player capability to players, carries its data over when a player object is
 * cloned, and calls sync at login, respawn, dimension change and tracking. On a clone, the
 * original's capabilities are revived, read and then invalidated in that order. A static helper
 * unwraps any capability to a nullable value.
 */
package com.github.selvebex.virtuoso.handlers;

import com.github.selvebex.virtuoso.capability.effects.IVirtuosoEffectCapability;
import com.github.selvebex.virtuoso.capability.race.IVirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPCapabilityProvider;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.capability.skills.IVirtuosoSkillCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the Forge event bus for attachment, cloning and the sync triggers; capability
 * registration is a mod-bus event, so the mod's constructor adds registerCapabilities there.
 */
@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VCapabilityHandler {
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent e) {
        // Only the player capability is attached in this class; the skill and effect interfaces
        // are only registered here.
        e.register(IVirtuosoPlayerCapability.class);
        e.register(IVirtuosoSkillCapability.class);
        e.register(IVirtuosoEffectCapability.class);
    }

    @SubscribeEvent
    public static void attachVirtuosoCapabilityPlayer(AttachCapabilitiesEvent<Entity> event) {
        // Check if the entity is a Player
        if (event.getObject() instanceof Player player) {
            // Check if capability is already attached to avoid duplication
            if (!player.getCapability(VirtuosoPlayerCapability.CAPABILITY).isPresent()) {
                // The provider is keyed as virtuoso:properties and added only to players, so other
                // entities never get it from this handler.
                event.addCapability(
                        new ResourceLocation("virtuoso", "properties"),
                        new VirtuosoPCapabilityProvider()
                );
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone e) {
        // The original player's capabilities may already be invalidated, so they are revived to
        // let the old data be read; the invalidateCaps call at the end undoes this.
        e.getOriginal().reviveCaps();
        VirtuosoPlayerCapability.getFrom(e.getOriginal()).ifPresent(oldData -> {
            // Copies by writing the old data to NBT and loading it into the new player's instance,
            // so this runs for death and non-death clones alike.
            VirtuosoPlayerCapability.getFrom(e.getEntity()).ifPresent(data -> data.deserializeNBT(oldData.serializeNBT()));
        });
        // isWasDeath is false when the player is recreated without dying, so attribute modifiers
        // and effects carry over only in that case.
        if (!e.isWasDeath()) {
            CloneEntity.copyAttributeModifiers(e.getOriginal(), e.getEntity());

            // Copy all active effects to the new player
            for (MobEffectInstance instance : e.getOriginal().m_21220_()) {
                // Each effect goes into a new instance, so the two player objects never share one.
                e.getEntity().m_7292_(new MobEffectInstance(instance));
            }

            // Refresh the new player's dimensions
            e.getEntity().m_6210_();
        } else {
            // After a death, only capability data moves across, again through an NBT round trip.
            e.getOriginal().getCapability(VirtuosoPlayerCapability.CAPABILITY)
                    .ifPresent(oldData -> e.getEntity().getCapability(VirtuosoPlayerCapability.CAPABILITY)
                            .ifPresent(newData -> newData.deserializeNBT(oldData.serializeNBT())));
        }
        // Must come after every read of the original's capabilities, because they are empty once
        // invalidated.
        e.getOriginal().invalidateCaps();
    }





    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent e) {
        Player player = e.getEntity();
        VirtuosoPlayerCapability.sync(player);
    }



    @SubscribeEvent
    public static void onPlayerTrack(PlayerEvent.StartTracking e) {
        Entity target = e.getTarget();
        if (target instanceof Player player) {
            // When the tracked entity is a player, sync runs for that player and for the player
            // who started tracking.
            VirtuosoPlayerCapability.sync(player);
            VirtuosoPlayerCapability.sync(e.getEntity());
        }


    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent e) {
        // Respawn and dimension change each call sync again for the same player.
        VirtuosoPlayerCapability.sync(e.getEntity());


    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        VirtuosoPlayerCapability.sync(e.getEntity());

    }
    @Nullable
    public static <T> T getCapability(Entity entity, Capability<T> capability) {
        // Returns null when the capability is absent, and the presence check keeps orElseThrow
        // from firing; for example, a non-player entity asked for the player capability gives
        // null.
        return entity.getCapability(capability).isPresent() ?
                (T) entity.getCapability(capability).orElseThrow(() -> new IllegalArgumentException("Lazy optional must not be empty")) :
                null;
    }


}
