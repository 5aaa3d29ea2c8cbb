// Plain stand-in for the analytics service's measurement client: it runs each operation at once.
package com.google.android.gms.internal.measurement;

public final class MeasurementService {
    public boolean measurementEnabled = true;

    public void execute(SetMeasurementEnabled operation) {
        operation.run();
    }
}
