// Stand-in for Minecraft's Minecraft: the client, with its level, its player and the menu it opened.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** level: the client's level; in this one-process game, the level the player is in. */
    public Level f_91073_;
    /** player: the client's player; in this one-process game, the server player itself. */
    public Player f_91074_;
    /** The client's copy of the menu the server opened last (the client player's containerMenu in the game). */
    public AbstractContainerMenu openedMenu;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
