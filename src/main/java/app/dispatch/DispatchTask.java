/*
 * Binds a sign-in request to an activity. Running the task calls the request's dispatch with the
 * stored activity, on whichever thread executes the Runnable.
 */
package app.dispatch;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class DispatchTask implements Runnable {
    public final DispatchRequest request;
    public final SignInHubActivity activity;

    public DispatchTask(DispatchRequest request, SignInHubActivity activity) {
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void run() {
        request.dispatch(activity);
    }
}
