package inject;

/** The caller's provider of an instance. */
public interface InstanceProvider {
    Object get();
}
