// Stand-in for Forge's RegistryObject: a name in a registry, bound to its entry when the registry fills.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    @Override
    public T get() {
        Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<Registry<T>>) registryKey, name);
    }

    /**
     * Stores any given entry unchecked, unlike Forge, which looks the entry up in its registry by
     * name.
     */
    @SuppressWarnings("unchecked")
    void bind(Object entry) {
        value = (T) entry;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
