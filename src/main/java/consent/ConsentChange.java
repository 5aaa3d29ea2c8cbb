/*
 * Wraps a consent enabled flag in a mutable State, set at construction.
 */
package consent;

public final class ConsentChange {
    public final State state = new State();

    public ConsentChange(boolean enabled) {
        state.enabled = enabled;
    }

    public static final class State {
        public boolean enabled;
    }
}
