package collect;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** An immutable map that keeps insertion order. */
public final class FixedMap extends AbstractMap<Object, Object> {
    private final Map<Object, Object> entries;

    public FixedMap(Map<?, ?> entries) {
        // Copied into a LinkedHashMap, so later changes to the source don't show and order holds.
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<Object, Object>(entries));
    }

    /** Builds a map from the first n pairs of alternating keys and values. */
    public static FixedMap fromEntries(int n, Object[] alternatingKeysAndValues, Object unused) {
        Map<Object, Object> entries = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            // A key repeated in the array keeps its first position but takes the last value.
            entries.put(alternatingKeysAndValues[2 * i], alternatingKeysAndValues[2 * i + 1]);
        }
        return new FixedMap(entries);
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return entries.entrySet();
    }

    @Override
    public Snapshot keySet() {
        // A Snapshot copy of the keys, not a live view.
        return new Snapshot(entries.keySet());
    }
}
