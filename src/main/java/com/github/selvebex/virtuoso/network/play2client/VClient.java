/*
 * Applies a synced tag on the client. It looks up the entity by id, deserializes the tag into that
 * player's Virtuoso capability, then calls m_6210_ on the player.
 */
package com.github.selvebex.virtuoso.network.play2client;

import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

class VClient {
    /**
     * Fetched once, when the class is first used. The class is reached only through the
     * client-only path in SyncVPlayerPacket.
     */
    static final Minecraft minecraft = Minecraft.m_91087_();

    static void updatePlayerCapability(int entityId, CompoundTag tag){
        // A packet that arrives while f_91073_ is null, or whose id does not resolve to a Player,
        // is dropped silently.
        if (minecraft.f_91073_ != null){
            Entity entity = minecraft.f_91073_.m_6815_(entityId);
            if (entity instanceof Player player){
                VirtuosoPlayerCapability.getFrom(player).ifPresent(
                        (data) -> data.deserializeNBT(tag)
                );
                player.m_6210_();
            }
        }
    }
}
