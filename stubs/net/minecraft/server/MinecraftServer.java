// Stand-in for Minecraft's MinecraftServer: the game's levels, players, rules and tick, kept small.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final LevelData levelData = new LevelData();
    private final PlayerList playerList = new PlayerList(this);
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_));
    }

    /** Adds a level for a dimension a data pack declares. */
    public ServerLevel addLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getGameRules */
    public GameRules m_129900_() {
        return gameRules;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getStructureManager */
    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** A player joins the overworld: placed, listed, and the login event posted. */
    public ServerPlayer joinPlayer(String name) {
        ServerPlayer player = new ServerPlayer(m_129783_(), name);
        m_129783_().m_7967_(player);
        playerList.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: the logout event is posted, then it is taken out of its level. */
    public void leavePlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.remove(player);
        player.m_9236_().removeEntity(player);
    }

    /** One server tick: every level ticks its entities. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
    }

    public List<ServerLevel> levels() {
        return List.copyOf(levels.values());
    }
}
