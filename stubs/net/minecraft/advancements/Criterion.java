// Stand-in for Minecraft's Criterion: a criterion of an advancement: its trigger and conditions.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public class Criterion {
    private final CriterionTriggerInstance trigger;

    public Criterion(CriterionTriggerInstance trigger) {
        this.trigger = trigger;
    }

    /** serializeToJson */
    public JsonObject m_11425_() {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", trigger.m_7294_().toString());
        json.add("conditions", trigger.m_7683_());
        return json;
    }
}
