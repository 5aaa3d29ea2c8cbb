package deferred;

/** The caller's handler of a deferred provider. */
public interface DeferredHandler {
}
