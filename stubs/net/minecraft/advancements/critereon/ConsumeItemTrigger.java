// Stand-in for Minecraft's ConsumeItemTrigger: fires when the player consumes a matching item.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ConsumeItemTrigger {
    public static class TriggerInstance implements CriterionTriggerInstance {
        private final ResourceLocation item;

        private TriggerInstance(ResourceLocation item) {
            this.item = item;
        }

        /** usedItem */
        public static TriggerInstance m_23703_(ItemLike item) {
            return new TriggerInstance(ForgeRegistries.ITEMS.getKey(item.m_5456_()));
        }

        @Override
        public ResourceLocation m_7294_() {
            return new ResourceLocation("consume_item");
        }

        @Override
        public JsonObject m_7683_() {
            JsonArray items = new JsonArray();
            items.add(String.valueOf(item));
            JsonObject predicate = new JsonObject();
            predicate.add("items", items);
            JsonObject conditions = new JsonObject();
            conditions.add("item", predicate);
            // Only the item predicate is written here; the game's trigger instance also adds a
            // "player" entry for its player predicate.
            return conditions;
        }
    }
}
