// Stand-in for Tensura's RequestFxSpawningPacket: asks clients to show an effect on an entity; it is encoded
// and decoded like any packet, and its handling shows nothing here.
package com.github.manasmods.tensura.network.play2client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class RequestFxSpawningPacket {
    private final ResourceLocation fx;
    private final int entityId;
    private final double x;
    private final double y;
    private final double z;
    private final boolean followEntity;

    /** The effect, the entity it is shown on, its offset from the entity, and whether it moves with it. */
    public RequestFxSpawningPacket(ResourceLocation fx, int entityId, double x, double y, double z, boolean followEntity) {
        this.fx = fx;
        this.entityId = entityId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.followEntity = followEntity;
    }

    public RequestFxSpawningPacket(FriendlyByteBuf buf) {
        this(buf.m_130281_(), buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(fx);
        buf.writeInt(entityId);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeBoolean(followEntity);
    }

    /** Effects are drawing only: the packet is taken and nothing is shown. */
    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().setPacketHandled(true);
    }
}
