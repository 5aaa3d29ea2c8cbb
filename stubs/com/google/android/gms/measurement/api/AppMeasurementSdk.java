// Plain stand-in for the analytics service's entry point.
package com.google.android.gms.measurement.api;

import com.google.android.gms.internal.measurement.MeasurementService;

public final class AppMeasurementSdk {
    public final MeasurementService service = new MeasurementService();
}
