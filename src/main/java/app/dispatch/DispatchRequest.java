package app.dispatch;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/** The caller's sign-in request, handed to the activity when its task runs. */
public interface DispatchRequest {
    /**
     * Runs on whatever thread runs the DispatchTask holding this request.
     */
    void dispatch(SignInHubActivity activity);
}
