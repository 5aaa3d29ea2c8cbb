// Plain stand-in for the analytics service's operation that turns measurement on or off.
package com.google.android.gms.internal.measurement;

public final class y6_2 implements Runnable {
    public final c7_2 service;
    public final boolean enabled;

    public y6_2(c7_2 service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        service.measurementEnabled = enabled;
    }
}
