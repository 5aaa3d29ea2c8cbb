/*
 * Clones the varargs array, so later writes to the caller's array don't show.
 */
package lists;

import collect.ArrayBackedList;
import collect.FixedList;

public final class Lists {
    public static FixedList of(Object... items) {
        return new ArrayBackedList(items.clone());
    }
}
