/*
 * Copies a map of names to lists into an insertion-ordered FixedMap of FixedLists, so lookups by
 * name return read-only lists.
 */
package collect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An immutable map of names to lists of values. */
public final class FixedMultimap {
    public final FixedMap map;

    public FixedMultimap(Map<String, ? extends List> lists) {
        Map<String, Object> copies = new LinkedHashMap<>();
        lists.forEach((name, values) -> copies.put(name, FixedList.copyOf(values)));
        map = new FixedMap(copies);
    }

    public FixedList getAll(Object name) {
        FixedList values = (FixedList) map.get(name);
        // Unknown names give the shared empty list, so callers never get null.
        return values == null ? ArrayBackedList.EMPTY : values;
    }
}
