// Stand-in for Minecraft's Advancement: an advancement by id, as the server loads it from
// data/<namespace>/advancements/<path>.json, or as a Builder makes it for data generation.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class Advancement {
    private final ResourceLocation id;
    private final Builder builder;

    /** An advancement as the server loads it from data/<namespace>/advancements/<path>.json. */
    public Advancement(ResourceLocation id) {
        this(id, null);
    }

    private Advancement(ResourceLocation id, Builder builder) {
        this.id = id;
        this.builder = builder;
    }

    /** getId */
    public ResourceLocation m_138327_() {
        return id;
    }

    /** deconstruct: a builder of this advancement (empty for a loaded one). */
    public Builder m_138313_() {
        // A built advancement gives back the very builder it was made from, so changes to the
        // result reach this advancement too; Minecraft's deconstruct makes a new builder from the
        // advancement's parts.
        return builder != null ? builder : Builder.m_138353_();
    }

    @Override
    public String toString() {
        return "Advancement[" + id + "]";
    }

    public static class Builder {
        private ResourceLocation parentId;
        private JsonObject display;
        private final Map<String, Criterion> criteria = new LinkedHashMap<>();
        private RequirementsStrategy requirements = RequirementsStrategy.f_15978_;

        /** advancement */
        public static Builder m_138353_() {
            return new Builder();
        }

        /** parent */
        public Builder m_138398_(Advancement parent) {
            parentId = parent.m_138327_();
            return this;
        }

        /** display */
        public Builder m_138371_(ItemLike icon, Component title, Component description, ResourceLocation background, FrameType frame, boolean showToast, boolean announceChat, boolean hidden) {
            display = new JsonObject();
            JsonObject iconJson = new JsonObject();
            iconJson.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(icon.m_5456_())));
            display.add("icon", iconJson);
            display.add("title", text(title));
            display.add("description", text(description));
            display.addProperty("frame", frame.name().toLowerCase());
            display.addProperty("show_toast", showToast);
            display.addProperty("announce_to_chat", announceChat);
            display.addProperty("hidden", hidden);
            if (background != null) display.addProperty("background", background.toString());
            return this;
        }

        /** requirements */
        public Builder m_138360_(RequirementsStrategy requirements) {
            this.requirements = requirements;
            return this;
        }

        /** addCriterion */
        public Builder m_138386_(String key, CriterionTriggerInstance trigger) {
            return m_138383_(key, new Criterion(trigger));
        }

        /** addCriterion */
        public Builder m_138383_(String key, Criterion criterion) {
            if (criteria.putIfAbsent(key, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + key);
            return this;
        }

        /** build */
        public Advancement m_138403_(ResourceLocation id) {
            if (criteria.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
            return new Advancement(id, this);
        }

        /** save: builds the advancement and hands it to the consumer. */
        public Advancement m_138389_(Consumer<Advancement> consumer, String id) {
            Advancement advancement = m_138403_(new ResourceLocation(id));
            consumer.accept(advancement);
            return advancement;
        }

        /** Forge's save: as above, and the advancement is recorded as generated. */
        public Advancement save(Consumer<Advancement> consumer, ResourceLocation id, ExistingFileHelper fileHelper) {
            // The parent is not checked here; Forge's save throws when the parent was neither
            // saved in this run nor exists as a data file.
            fileHelper.trackGenerated(id, "data", "advancements", ".json");
            return m_138389_(consumer, id.toString());
        }

        /** serializeToJson: the advancement's data file. */
        public JsonObject m_138400_() {
            JsonObject json = new JsonObject();
            if (parentId != null) json.addProperty("parent", parentId.toString());
            if (display != null) json.add("display", display);
            JsonObject criteriaJson = new JsonObject();
            criteria.forEach((key, criterion) -> criteriaJson.add(key, criterion.m_11425_()));
            json.add("criteria", criteriaJson);
            JsonArray requirementsJson = new JsonArray();
            for (String[] group : requirements.m_15985_(criteria.keySet())) {
                JsonArray groupJson = new JsonArray();
                for (String key : group) groupJson.add(key);
                requirementsJson.add(groupJson);
            }
            json.add("requirements", requirementsJson);
            return json;
        }

        private static JsonElement text(Component component) {
            JsonObject json = new JsonObject();
            boolean translatable = component instanceof MutableComponent mutable && mutable.isTranslatable();
            // Only the key or the plain text is written; Minecraft's component serializer also
            // keeps the style, translation arguments and appended siblings.
            json.addProperty(translatable ? "translate" : "text", component instanceof MutableComponent mutable ? mutable.key() : component.getString());
            return json;
        }
    }
}
