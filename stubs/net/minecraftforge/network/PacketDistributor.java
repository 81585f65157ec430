// Stand-in for Forge's PacketDistributor: to whom a message to clients goes.
package net.minecraftforge.network;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** One player's client. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    /** The clients tracking an entity, and the entity's own client when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>();

    /** Binds the distributor to its target; this process has one client, which gets each message once. */
    public PacketTarget with(Supplier<T> input) {
        Objects.requireNonNull(input.get(), "target");
        return new PacketTarget();
    }

    public static final class PacketTarget {
        public NetworkDirection getDirection() {
            return NetworkDirection.PLAY_TO_CLIENT;
        }
    }
}
