package webview;

import java.util.IdentityHashMap;
import java.util.Map;

/** Holds instances by identity under identifiers. */
public final class InstanceRegistry {
    public final Map<Object, Long> identifiers = new IdentityHashMap<>();

    public synchronized long add(Object instance) {
        return identifiers.computeIfAbsent(instance, k -> (long) identifiers.size());
    }

    public synchronized boolean contains(Object instance) {
        return identifiers.containsKey(instance);
    }
}
