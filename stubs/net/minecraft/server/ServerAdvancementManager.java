// Stand-in for Minecraft's ServerAdvancementManager: the advancements the server's data declares, by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Loads one advancement for each data/<namespace>/advancements/<path>.json resource on the class path. */
    ServerAdvancementManager() {
        // Built from the id only, without reading the JSON as Minecraft does.
        for (ResourceLocation id : MinecraftServer.dataResources("advancements", ".json")) advancements.put(id, new Advancement(id));
    }

    /** getAdvancement: null when no advancement has the id. */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
