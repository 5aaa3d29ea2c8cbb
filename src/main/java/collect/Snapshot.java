/*
 * A set that drops duplicates once, at construction, and then serves iteration and size from a
 * fixed list.
 */
package collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

/** An immutable set that keeps insertion order. */
public final class Snapshot extends AbstractSet<Object> {
    private final FixedList items;

    public Snapshot(Collection items) {
        // LinkedHashSet keeps first occurrences in order: [b, a, b] becomes [b, a], size 2.
        this.items = new ArrayBackedList(new LinkedHashSet<Object>(items).toArray());
    }

    public Iterator<Object> fixedIterator() {
        return items.iterator();
    }

    @Override
    public Iterator<Object> iterator() {
        return fixedIterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
