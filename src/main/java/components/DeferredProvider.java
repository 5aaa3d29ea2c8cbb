package components;

import deferred.DeferredHandler;
import inject.InstanceProvider;

/** Stands in for an instance until provide() (task 6) hands it the real provider. */
public final class DeferredProvider {
    /**
     * Gives null until delegate is replaced, so an early get() sees no instance.
     */
    public static final InstanceProvider EMPTY = () -> null;

    public InstanceProvider delegate = EMPTY;
    public DeferredHandler handler;

    public DeferredProvider(DeferredHandler handler) {
        this.handler = handler;
    }
}
