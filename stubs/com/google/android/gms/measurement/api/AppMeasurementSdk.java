// Plain stand-in for the analytics service's entry point.
package com.google.android.gms.measurement.api;

import com.google.android.gms.internal.measurement.c7_2;

public final class AppMeasurementSdk {
    public final c7_2 a = new c7_2();
}
