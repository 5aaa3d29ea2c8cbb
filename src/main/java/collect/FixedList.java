/*
 * A read-only list over an array, indexed straight into it.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;

/** An immutable list that keeps insertion order. */
public class FixedList extends AbstractList<Object> {
    final Object[] items;

    FixedList(Object[] items) {
        this.items = items;
    }

    /**
     * A FixedList is reused as is; any other collection is copied with toArray, so later changes
     * to that collection are not seen.
     */
    public static FixedList copyOf(Collection items) {
        return items instanceof FixedList ? (FixedList) items : new ArrayBackedList(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
