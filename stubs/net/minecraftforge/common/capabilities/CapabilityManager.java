// Stand-in for Forge's CapabilityManager: one Capability per type name.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> PROVIDERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) PROVIDERS.computeIfAbsent(token.getType(), Capability::new);
    }

    static synchronized void register(Class<?> type) {
        ((Capability<?>) PROVIDERS.computeIfAbsent(type.getName(), Capability::new)).markRegistered();
    }
}
