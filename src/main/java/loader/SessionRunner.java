package loader;

import com.google.common.util.concurrent.SettableFuture;

import events.EventBus;

/** A runner whose result the caller computes (task 5). */
public abstract class SessionRunner {
    /**
     * The caller completes it; a second set returns false and changes nothing.
     */
    public final SettableFuture<Object> result = SettableFuture.create();
    public Object state;

    public abstract Object compute(EventBus eventBus, Object state, int flags);
}
