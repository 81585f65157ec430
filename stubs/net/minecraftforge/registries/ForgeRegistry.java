// Stand-in for Forge's ForgeRegistry: keeps entries in registration order, both ways.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> names = new IdentityHashMap<>();
    private ResourceLocation defaultKey;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        synchronized (ALL) {
            ALL.put(key, this);
        }
    }

    /** Every registry, in the order they were made: the order the registry events fire in. */
    public static Collection<ForgeRegistry<?>> all() {
        synchronized (ALL) {
            return java.util.List.copyOf(ALL.values());
        }
    }

    /** A defaulted registry answers its default entry for an unknown name, as the item registry answers air. */
    public ForgeRegistry<V> setDefaultKey(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
        return this;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public synchronized void register(ResourceLocation name, V value) {
        if (entries.containsKey(name)) {
            throw new IllegalStateException("Duplicate registration of " + name + " in " + getRegistryName());
        }
        entries.put(name, value);
        names.put(value, name);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation name) {
        return entries.containsKey(name);
    }

    @Override
    public synchronized V getValue(ResourceLocation name) {
        V value = name == null ? null : entries.get(name);
        return value == null && defaultKey != null ? entries.get(defaultKey) : value;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return names.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(entries.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new java.util.ArrayList<>(entries.values()));
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
