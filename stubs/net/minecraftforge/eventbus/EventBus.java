// Stand-in for Forge's event bus: listeners by event type, run in priority order, honouring cancelling.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter, Consumer<Event> call, long order) {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private long counter;

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        // Forge takes the public methods only: getMethods() leaves package-private ones out.
        for (Method method : owner.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Listener " + method + " must take exactly one Event");
            }
            Type generic = null;
            Type parameter = method.getGenericParameterTypes()[0];
            if (parameter instanceof ParameterizedType parameterized && GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                generic = parameterized.getActualTypeArguments()[0];
            }
            Object receiver = isClass ? null : target;
            add(annotation.priority(), annotation.receiveCanceled(), method.getParameterTypes()[0], generic, event -> {
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException runtime) throw runtime;
                    if (cause instanceof Error error) throw error;
                    throw new RuntimeException(cause);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        // A GenericEvent type is accepted here with no type filter, so the listener gets every
        // type argument; Forge refuses generic types in this method and points to
        // addGenericListener.
        add(priority, receiveCanceled, eventType, null, event -> consumer.accept((T) event));
    }

    private synchronized void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {
        listeners.add(new Listener(priority, receiveCanceled, type, generic, call, counter++));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching;
        synchronized (this) {
            matching = new ArrayList<>();
            for (Listener listener : listeners) {
                if (!listener.eventType().isInstance(event)) continue;
                if (listener.genericFilter() != null && event instanceof GenericEvent<?> generic
                        && !listener.genericFilter().equals(generic.getGenericType())) continue;
                matching.add(listener);
            }
        }
        matching.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
        for (Listener listener : matching) {
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            listener.call().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
