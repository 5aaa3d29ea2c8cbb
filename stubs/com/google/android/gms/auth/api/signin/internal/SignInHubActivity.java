// Plain stand-in for the sign-in service's activity: its queue runs each task at once.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

public class SignInHubActivity extends Activity {
    public final Queue u = new Queue();

    public static final class Queue {
        public void a(Runnable task) {
            task.run();
        }
    }
}
