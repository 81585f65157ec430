// Stand-in for Minecraft's StructureTemplateManager: structure templates by id, read from the class path.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structures = new HashMap<>();

    /** getOrCreate: the template with this id, or a new empty one kept under it. */
    public StructureTemplate m_230359_(ResourceLocation id) {
        Optional<StructureTemplate> found = m_230407_(id);
        if (found.isPresent()) return found.get();
        StructureTemplate created = new StructureTemplate();
        structures.put(id, Optional.of(created));
        return created;
    }

    /** get: read once from data/<namespace>/structures/<path>.nbt; absent when no such resource can be read. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return structures.computeIfAbsent(id, key -> {
            String path = "data/" + key.m_135827_() + "/structures/" + key.m_135815_() + ".nbt";
            // Only the class path is read, unlike Minecraft, which also checks the world's
            // generated folder and data packs.
            try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
                if (data.readByte() != Tag.TAG_COMPOUND) return Optional.empty();
                data.readUTF();
                StructureTemplate template = new StructureTemplate();
                template.load((CompoundTag) Tag.read(Tag.TAG_COMPOUND, data));
                return Optional.of(template);
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }
}
