// Stand-in for Minecraft's ImpossibleTrigger: a trigger that never fires (the advancement is granted by code).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public class ImpossibleTrigger {
    public static class TriggerInstance implements CriterionTriggerInstance {
        @Override
        public ResourceLocation m_7294_() {
            return new ResourceLocation("impossible");
        }

        @Override
        public JsonObject m_7683_() {
            return new JsonObject();
        }
    }
}
