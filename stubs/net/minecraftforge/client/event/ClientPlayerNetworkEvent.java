// Stand-in for Forge's ClientPlayerNetworkEvent: posted on the client as its player joins or leaves a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client's player has logged in to a world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
