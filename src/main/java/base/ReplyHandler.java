package base;

import java.util.List;
import java.util.function.Consumer;

import webview.ChannelError;
import webview.ReplyCallback;

/** The reply of a channel message: hands its outcome to the callback. */
public final class ReplyHandler implements Consumer<Object> {
    public final int kind;
    public final ReplyCallback callback;

    public ReplyHandler(int kind, ReplyCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Always throws IllegalStateException with the message and never returns normally.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public void accept(Object reply) {
        // No reply at all is reported as a channel error with empty details.
        if (reply == null) {
            callback.outcome = new ChannelError("channel-error", "Unable to establish connection on channel.", "");
            return;
        }
        // A one-item list is a success, and the list itself, not its item, becomes the outcome.
        List list = (List) reply;
        // A list of more than one item carries an error's code, message and details.
        callback.outcome = list.size() > 1
                ? new ChannelError((String) list.get(0), (String) list.get(1), list.get(2)) : list;
    }
}
