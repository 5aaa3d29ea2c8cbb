package util;

import support.SharedHolder;

/** A handle on the shared holder of a PowerManager wake lock. */
public final class WakeLockHandle {
    public final SharedHolder holder;

    public WakeLockHandle(SharedHolder holder) {
        this.holder = holder;
    }
}
