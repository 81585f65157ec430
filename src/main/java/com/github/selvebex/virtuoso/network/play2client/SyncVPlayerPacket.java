/*
 * Carries one player's serialized capability tag and entity id from server to client. The buffer
 * constructor must read fields in the same order that toBytes writes them. handle queues the
 * update so it runs through VClient only when the code is on the client side.
 */
package com.github.selvebex.virtuoso.network.play2client;

import com.github.selvebex.virtuoso.capability.race.IVirtuosoPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncVPlayerPacket {
    private final CompoundTag tag;
    private final int entityId;

    /**
     * Reads the tag first and then the int, matching toBytes. Swapping the order on either side
     * breaks decoding.
     */
    public SyncVPlayerPacket(FriendlyByteBuf buf) {
        this.tag = buf.m_130261_();
        this.entityId = buf.readInt();
    }

    public SyncVPlayerPacket(IVirtuosoPlayerCapability data, int entityId){
        this.tag = data.serializeNBT();
        this.entityId = entityId;
    }

    public void toBytes(FriendlyByteBuf buf){
        buf.m_130079_(this.tag);
        buf.writeInt(this.entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx){
        // The work is queued rather than run inline. The nested supplier means VClient is only
        // touched when running on Dist.CLIENT.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                VClient.updatePlayerCapability(this.entityId,this.tag)));
        ctx.get().setPacketHandled(true);
    }
}
