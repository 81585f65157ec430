// Stand-in for Forge's ItemModelBuilder: an item model being built (its parent and textures), as JSON.
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ItemModelBuilder {
    private final ResourceLocation location;
    private final ExistingFileHelper existingFileHelper;
    private ResourceLocation parent;
    private final Map<String, String> textures = new LinkedHashMap<>();

    public ItemModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) {
        this.location = location;
        this.existingFileHelper = existingFileHelper;
    }

    /** The model's parent, which must exist. */
    public ItemModelBuilder parent(ResourceLocation parent) {
        // This stub takes a ResourceLocation and checks it itself; Forge's parent takes a
        // ModelFile and has it assert its own existence.
        if (!existingFileHelper.exists(parent, "assets", "models", ".json")) throw new IllegalStateException("Model " + parent + " does not exist in any known resource pack");
        this.parent = parent;
        return this;
    }

    /** Sets a texture of the model; the texture must exist. */
    public ItemModelBuilder texture(String key, ResourceLocation texture) {
        if (!existingFileHelper.exists(texture, "assets", "textures", ".png")) throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        textures.put(key, texture.toString());
        return this;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.toString());
        if (!textures.isEmpty()) {
            JsonObject textureJson = new JsonObject();
            textures.forEach(textureJson::addProperty);
            json.add("textures", textureJson);
        }
        return json;
    }
}
