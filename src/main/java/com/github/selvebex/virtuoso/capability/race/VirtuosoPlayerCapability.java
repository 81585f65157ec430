/*
 * Holds seven boolean flags for a player, saves them to and loads them from a CompoundTag under
 * fixed keys, and pushes them to clients through sync. Static helpers read a flag straight from an
 * entity and return false when the entity is not a Player or has no capability. The setters only
 * change the field, so after a flag changes on the server, sync must be called for the player and
 * tracking clients to see it.
 */
package com.github.selvebex.virtuoso.capability.race;

import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.network.play2client.SyncVPlayerPacket;
import com.github.manasmods.tensura.handler.CapabilityHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class VirtuosoPlayerCapability implements IVirtuosoPlayerCapability {
    /**
     * Forge capability handle obtained from CapabilityManager; the provider compares against this
     * exact instance, and the static helpers look the data up with it.
     */
    public static final Capability<IVirtuosoPlayerCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<IVirtuosoPlayerCapability>() {
    });

    private boolean nova;

    private boolean fae;

    private boolean fated;
    private boolean acknowledged;
    private boolean rooted;

    private boolean manifested;

    private boolean burned;


    /**
     * Sends the current flags to the player and every client tracking them. On the client a plain
     * Player is not a ServerPlayer, so the call does nothing there, and nothing is sent if the
     * capability is missing.
     */
    public static void sync(final Player player) {
        if (player instanceof final ServerPlayer serverPlayer)
            getFrom(serverPlayer).ifPresent(data -> VirtuosoNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer), new SyncVPlayerPacket(data, serverPlayer.m_19879_())));
    }


    @Override
    public CompoundTag serializeNBT() {
        // Each flag gets its own key, and deserializeNBT must read the same keys or the saved
        // value will not be found.
        final CompoundTag tag = new CompoundTag();
        tag.m_128379_("fae", this.fae);
        tag.m_128379_("fated", this.fated);
        tag.m_128379_("acknowledged", this.acknowledged);
        tag.m_128379_("rooted", this.rooted);
        tag.m_128379_("manifested", this.manifested);
        // The key for burned is vburned, not burned; keep this in step with the read in
        // deserializeNBT.
        tag.m_128379_("vburned", this.burned);
        tag.m_128379_("nova", this.nova);

        return tag;
    }

    @Override
    public void deserializeNBT(final CompoundTag tag) {
        // Every field is reassigned from the tag on each call; none keeps its previous value.
        this.fae = tag.m_128471_("fae");
        this.fated = tag.m_128471_("fated");
        this.acknowledged = tag.m_128471_("acknowledged");
        this.rooted = tag.m_128471_("rooted");
        this.manifested = tag.m_128471_("manifested");
        this.burned = tag.m_128471_("vburned");
        this.nova = tag.m_128471_("nova");
    }

    @Override
    public boolean isNova() {return this.nova; }

    @Override
    public void setNova(boolean nova) {this.nova = nova; }

    @Override
    public void setFae(final boolean fae) {
        this.fae = fae;
    }

    @Override
    public boolean isFated() {return this.fated;}

    @Override
    public void setFated(final boolean fated) {this.fated = fated;}

    @Override
    public boolean isAcknowledged() {return this.acknowledged;}
    @Override
    public void setAcknowledged(boolean acknowledged) {this.acknowledged = acknowledged;}
    @Override
    public boolean isRooted() {return this.rooted;}
    @Override
    public void setRooted(final boolean rooted) {this.rooted = rooted;}

    @Override
    public boolean isManifested() {return this.manifested;}

    @Override
    public void setManifested(boolean manifested) {this.manifested = manifested;}

    @Override
    public boolean isBurned() {return this.burned;}
    @Override
    public void setBurned(final boolean burned) {this.burned = burned;}


    @Override
    public boolean isFae() {
        return this.fae;
    }

    /**
     * Takes a Player rather than a LivingEntity, so unlike the other helpers it has no type check;
     * it returns false when CapabilityHandler gives back null.
     */
    public static boolean isFae(final Player player) {
        final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
        return capability == null ? false : capability.isFae();
    }

    /**
     * Non-player entities always get false. For players the flag is read through
     * CapabilityHandler, with null treated as false. The isAcknowledged, isRooted, isManifested,
     * isBurned and isNova helpers below follow the same pattern.
     */
    public static boolean isFated(final LivingEntity entity) {
        if (entity instanceof final Player player) {
            final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
            return capability == null ? false : capability.isFated();
        }
        return false;
    }

    public static boolean isAcknowledged(final LivingEntity entity) {
        if (entity instanceof final Player player) {
            final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
            return capability == null ? false : capability.isAcknowledged();
        }
        return false;
    }
    public static boolean isRooted(final LivingEntity entity) {
        if (entity instanceof final Player player) {
            final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
            return capability == null ? false : capability.isRooted();
        }
        return false;
    }
    public static boolean isManifested(final LivingEntity entity) {
        if (entity instanceof final Player player) {
            final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
            return capability == null ? false : capability.isManifested();
        }
        return false;
    }
    public static boolean isBurned(final LivingEntity entity) {
        if (entity instanceof final Player player) {
            final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
            return capability == null ? false : capability.isBurned();
        }
        return false;
    }
    public static boolean isNova(final LivingEntity entity) {
        if (entity instanceof final Player player) {
            final IVirtuosoPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
            return capability == null ? false : capability.isNova();
        }
        return false;
    }

    /**
     * Returns the raw LazyOptional, so the caller decides what to do when the player has no
     * capability attached, as sync does with ifPresent.
     */
    @NotNull
    public static LazyOptional<IVirtuosoPlayerCapability> getFrom(final Player player) {
        return player.getCapability(CAPABILITY);
    }
}
