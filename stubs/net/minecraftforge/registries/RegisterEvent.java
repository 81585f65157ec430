// Stand-in for Forge's RegisterEvent: fired on each mod bus once for every registry.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;
    private final String namespace;

    public RegisterEvent(ForgeRegistry<?> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    /**
     * Never null here; Forge returns null for registries without a Forge wrapper.
     */
    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }

    /** Runs the consumer only when this event is for the given registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if ((Object) registry.getRegistryKey() != key) return;
        ForgeRegistry<T> target = (ForgeRegistry<T>) registry;
        consumer.accept(new RegisterHelper<T>() {
            @Override
            public void register(String name, T value) {
                // Uses the constructor's namespace; Forge uses the active mod's namespace.
                register(new ResourceLocation(namespace, name), value);
            }

            @Override
            public void register(ResourceLocation name, T value) {
                target.register(name, value);
            }
        });
    }

    public interface RegisterHelper<T> {
        void register(String name, T value);

        void register(ResourceLocation name, T value);
    }
}
