// Stand-in for Minecraft's TagKey: an interned named tag of one registry, with the values bound to it.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation location;
    /**
     * Minecraft's TagKey holds no values, since a registry binds them to it.
     */
    private final Set<T> values = new HashSet<>();

    private TagKey(ResourceLocation location) {
        this.location = location;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + " / " + location, k -> new TagKey<>(location));
    }

    /** The values the tag's data binds to this tag. */
    public Set<T> values() {
        return values;
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}
