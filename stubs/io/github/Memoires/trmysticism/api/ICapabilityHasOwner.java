// Stand-in for trmysticism's ICapabilityHasOwner: a capability that knows the player it belongs to.
package io.github.Memoires.trmysticism.api;

import net.minecraft.world.entity.player.Player;

public interface ICapabilityHasOwner {
    Player getOwner();
}
