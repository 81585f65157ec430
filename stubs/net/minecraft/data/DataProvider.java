// Stand-in for Minecraft's DataProvider: one kind of generated data, written when the generator runs.
package net.minecraft.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public interface DataProvider {
    Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** run: writes this provider's files through the output. */
    void m_213708_(CachedOutput output) throws IOException;

    /** getName */
    String m_6055_();

    /** saveStable: writes the JSON, pretty printed, to the path. */
    static void m_236072_(CachedOutput output, JsonElement json, Path path) throws IOException {
        // Keys keep their insertion order here; Minecraft sorts them.
        output.m_213871_(path, (GSON.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
