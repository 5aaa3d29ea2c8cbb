package session;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import collect.Snapshot;

public final class SessionController {
    public Snapshot snapshot;

    public void applySnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    /** Applies the snapshot that the future holds, waiting for it if needed. */
    public void awaitFuture(ListenableFuture future) {
        applySnapshot((Snapshot) Futures.getUnchecked(future));
    }
}
