package loader;

/** The caller's worker. */
public interface Worker {
    void finish();
}
