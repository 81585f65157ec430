/*
 * Runs data generation into a temporary folder and reads back a sample of what was written. The
 * sample is one language entry, two item models and a chain of three advancements:
 * akashic_record's parent is fragment_akasha, whose parent is gazed.
 */
package com.github.selvebex.virtuoso.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VirtuosoDataGenTest {
    /**
     * Parses the whole file as JSON and expects an object at the top level; a missing file throws
     * IOException.
     */
    static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void theDataRunWritesLanguageItemModelsAndAdvancements(@TempDir Path out) throws IOException {
        // JUnit supplies out as a fresh, empty folder, so every run writes into a clean place.
        ModLoader.runData(out);
        assertEquals("Ideal", read(out.resolve("assets/virtuoso/lang/en_us.json")).get("virtuoso.skill.ideal").getAsString());
        Path models = out.resolve("assets/virtuoso/models/item");
        assertEquals("virtuoso:item/long_sword_handheld", read(models.resolve("atropos_sword.json")).get("parent").getAsString());
        assertEquals("virtuoso:item/akashic_record", read(models.resolve("akashic_record.json")).getAsJsonObject("textures").get("layer0").getAsString());
        Path advancements = out.resolve("data/virtuoso/advancements");
        assertEquals("virtuoso:akashic_record", read(advancements.resolve("gazed.json")).getAsJsonObject("display").getAsJsonObject("icon").get("item").getAsString());
        assertEquals("virtuoso:gazed", read(advancements.resolve("fragment_akasha.json")).get("parent").getAsString());
        assertEquals("virtuoso:fragment_akasha", read(advancements.resolve("akashic_record.json")).get("parent").getAsString());
    }
}
