package player;

/** The caller's function from one state to the next. */
public interface StateFunction {
    Object apply(Object state);
}
