// Stand-in for ManasCore's LanguageProvider: the entries generate() adds, written as the mod's
// assets/<modid>/lang/en_us.json (sorted by key; a key may be added once).
package com.github.manasmods.manascore.api.data.gen;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraftforge.data.event.GatherDataEvent;

public abstract class LanguageProvider implements DataProvider {
    private final DataGenerator generator;
    private final String modId;
    private final Map<String, String> entries = new TreeMap<>();

    public LanguageProvider(GatherDataEvent event, String modId) {
        this.generator = event.getGenerator();
        this.modId = modId;
    }

    protected abstract void generate();

    protected void add(String key, String value) {
        if (entries.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    @Override
    public void m_213708_(CachedOutput output) throws IOException {
        entries.clear();
        generate();
        JsonObject json = new JsonObject();
        entries.forEach(json::addProperty);
        Path path = generator.m_123916_().resolve("assets/" + modId + "/lang/en_us.json");
        DataProvider.m_236072_(output, json, path);
    }

    @Override
    public String m_6055_() {
        return "Languages: en_us";
    }
}
