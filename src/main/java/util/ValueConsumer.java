package util;

/** The caller's consumer of a value. */
public interface ValueConsumer {
    void accept(Object value);
}
