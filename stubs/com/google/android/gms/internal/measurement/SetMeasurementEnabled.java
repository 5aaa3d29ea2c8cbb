// Plain stand-in for the analytics service's operation that turns measurement on or off.
package com.google.android.gms.internal.measurement;

public final class SetMeasurementEnabled implements Runnable {
    public final MeasurementService service;
    public final boolean enabled;

    public SetMeasurementEnabled(MeasurementService service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        service.measurementEnabled = enabled;
    }
}
