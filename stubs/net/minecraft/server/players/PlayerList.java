// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    /** op: makes the player an operator of the level (0 takes it back). */
    public void op(ServerPlayer player, int level) {
        // Minecraft's op takes no level and uses the server's configured operator level.
        ops.put(player.m_20148_(), level);
    }

    /** The player's operator level, 0 when it is none. */
    public int permissionLevel(ServerPlayer player) {
        return ops.getOrDefault(player.m_20148_(), 0);
    }
}
