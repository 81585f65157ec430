// Stand-in for Minecraft's MinecraftServer: the game's levels, players, rules and tick, kept small.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_));
        // Levels here are the three vanilla dimensions plus one per dimension JSON found on the
        // class path, with no world generation, whereas Minecraft creates its levels from the
        // loaded dimension settings when the world starts.
        for (ResourceLocation id : dataResources("dimension", ".json")) addLevel(ResourceKey.m_135785_(Registry.f_122819_, id));
    }

    /** The ids of the data/<namespace>/<folder>/<path><extension> resources on the class path, in folders and jars. */
    static Set<ResourceLocation> dataResources(String folder, String extension) {
        Pattern pattern = Pattern.compile("data/([^/]+)/" + Pattern.quote(folder) + "/(.+)" + Pattern.quote(extension));
        Set<ResourceLocation> ids = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                List<String> names = new ArrayList<>();
                if (url.openConnection() instanceof JarURLConnection connection) {
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().map(JarEntry::getName).forEach(names::add);
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                        files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    Matcher matcher = pattern.matcher(name);
                    if (matcher.matches()) ids.add(new ResourceLocation(matcher.group(1), matcher.group(2)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return ids;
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

    /** getGameRules */
    public GameRules m_129900_() {
        return gameRules;
    }

    /** isHardcore */
    public boolean m_7035_() {
        return levelData.m_5466_();
    }

    public LevelData getLevelData() {
        return levelData;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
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
        // joinPlayer, leavePlayer, respawnPlayer and performCommand are not Minecraft methods; in
        // the game, PlayerList and the connection handlers place, remove and respawn players and
        // run commands.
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

    /**
     * A dead player respawns (or one comes back from the End): it is removed, and a new player with
     * its name, UUID and entity id takes its place in the overworld; Forge's Clone event, then PlayerRespawnEvent.
     */
    public ServerPlayer respawnPlayer(ServerPlayer old, boolean endConquered) {
        old.m_146870_();
        playerList.remove(old);
        // This always respawns the player in the overworld, whereas Minecraft respawns at the
        // player's bed or anchor dimension and position when it has one.
        ServerPlayer player = new ServerPlayer(m_129783_(), old.m_7755_().getString());
        player.m_20084_(old.m_20148_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !endConquered));
        player.m_20234_(old.m_19879_());
        m_129783_().m_7967_(player);
        playerList.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
        return player;
    }

    /** The player types a command line (without its slash), run with its operator level. */
    public int performCommand(ServerPlayer player, String command) {
        return commands.performCommand(new CommandSourceStack(player, playerList.permissionLevel(player)), command);
    }

    /** One server tick: every level ticks its entities. */
    public void tick() {
        // This is not Minecraft's tickServer: only the counter and each level's entities advance,
        // with no time budget, saving or network work.
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
    }

    public List<ServerLevel> levels() {
        return List.copyOf(levels.values());
    }
}
