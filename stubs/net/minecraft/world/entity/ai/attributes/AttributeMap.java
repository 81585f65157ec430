// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, made on first use from the attribute's default.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    /** getInstance */
    public AttributeInstance m_22146_(Attribute attribute) {
        // Any attribute gets an instance here; Minecraft gives null for one the entity's type
        // lacks.
        return attribute == null ? null : attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** The instances made so far. */
    public Collection<AttributeInstance> instances() {
        return attributes.values();
    }
}
