// Stand-in for Minecraft's ServerLevel: a dimension on the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getEntity */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) if (entity.m_20148_().equals(uuid)) return entity;
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() {
        return (List<ServerPlayer>) (List<?>) new ArrayList<>(super.m_6907_());
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() {
        return server.m_236738_();
    }

    /** sendParticles: no particles in the stand-in; answers how many would be sent. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        // This returns count as given, whereas Minecraft's sendParticles returns how many nearby
        // players the particles reached, which is 0 when none are near.
        return count;
    }
}
