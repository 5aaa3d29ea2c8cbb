// Plain stand-in for the sign-in service's activity: its executor runs each task at once.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

import java.util.concurrent.Executor;

public class SignInHubActivity extends Activity {
    public final Executor executor = Runnable::run;
}
