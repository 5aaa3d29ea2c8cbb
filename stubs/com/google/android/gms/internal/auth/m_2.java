// Plain stand-in for the sign-in service's argument and state checks.
package com.google.android.gms.internal.auth;

public final class m_2 {
    public static void j(boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException();
        }
    }

    public static void v(boolean valid) {
        if (!valid) {
            throw new IllegalStateException();
        }
    }
}
