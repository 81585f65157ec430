// Stand-in for ManasCore's ItemModelProvider: the mod's item models, written as assets/<modid>/models/item/
// <name>.json: first those its @GenerateItemModels classes ask for, then those generate() builds (which
// replace a model of the same name).
package com.github.manasmods.manascore.api.data.gen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.registries.RegistryObject;

public abstract class ItemModelProvider implements DataProvider {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;
    private final String modId;
    private final Map<ResourceLocation, ItemModelBuilder> models = new LinkedHashMap<>();

    public ItemModelProvider(GatherDataEvent event, String modId) {
        this.generator = event.getGenerator();
        this.existingFileHelper = event.getExistingFileHelper();
        this.modId = modId;
    }

    protected abstract void generate();

    /** The model <modid>:item/<name>, with the given parent. */
    protected ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        ResourceLocation location = modLoc(name.contains("/") ? name : "item/" + name);
        ItemModelBuilder builder = new ItemModelBuilder(location, existingFileHelper).parent(parent);
        models.put(location, builder);
        return builder;
    }

    protected ResourceLocation modLoc(String path) {
        return new ResourceLocation(modId, path);
    }

    @Override
    public void m_213708_(CachedOutput output) throws IOException {
        models.clear();
        for (Class<?> type : annotatedClasses()) {
            for (Field field : type.getDeclaredFields()) {
                boolean flat = field.isAnnotationPresent(GenerateItemModels.SingleTextureModel.class);
                if (!flat && !field.isAnnotationPresent(GenerateItemModels.SingleHandheldTextureModel.class)) continue;
                if (!Modifier.isStatic(field.getModifiers()) || !(read(field) instanceof RegistryObject<?> item) || !item.getId().m_135827_().equals(modId)) continue;
                String name = item.getId().m_135815_();
                withExistingParent(name, new ResourceLocation(flat ? "item/generated" : "item/handheld")).texture("layer0", modLoc("item/" + name));
            }
        }
        generate();
        for (ItemModelBuilder model : models.values()) {
            ResourceLocation location = model.getLocation();
            existingFileHelper.trackGenerated(location, "assets", "models", ".json");
            DataProvider.m_236072_(output, model.toJson(), generator.m_123916_().resolve("assets/" + location.m_135827_() + "/models/" + location.m_135815_() + ".json"));
        }
    }

    @Override
    public String m_6055_() {
        return "Item Models: " + modId;
    }

    private static Object read(Field field) {
        try {
            field.setAccessible(true);
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The @GenerateItemModels classes in the class folder this provider was loaded from. */
    private List<Class<?>> annotatedClasses() {
        Path root;
        try {
            root = Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.toString().endsWith(".class")).sorted().<Class<?>>map(p -> {
                String name = root.relativize(p).toString().replace(java.io.File.separatorChar, '.');
                try {
                    return Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    return null;
                }
            }).filter(c -> c != null && c.isAnnotationPresent(GenerateItemModels.class)).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
