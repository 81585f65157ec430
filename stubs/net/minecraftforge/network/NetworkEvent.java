// Stand-in for Forge's NetworkEvent: the context a message handler is given.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Where a received message came from. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null for a message to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the game thread: this process has only the one thread, so now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Only tells Forge not to warn about an unhandled message. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
