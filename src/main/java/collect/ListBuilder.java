/*
 * Collects items in order and turns them into an ArrayBackedList.
 */
package collect;

import java.util.ArrayList;

public final class ListBuilder {
    private final ArrayList<Object> items;

    public ListBuilder(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public ListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ArrayBackedList build() {
        // toArray copies, so adds after build do not change a list already built.
        return new ArrayBackedList(items.toArray());
    }
}
