// Plain stand-in for the analytics service's measurement client: it runs each operation at once.
package com.google.android.gms.internal.measurement;

public final class c7_2 {
    public boolean measurementEnabled = true;

    public void a(y6_2 operation) {
        operation.run();
    }
}
