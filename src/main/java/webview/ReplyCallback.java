package webview;

/** Keeps the outcome of a channel message: the reply list, or a ChannelError. */
public final class ReplyCallback {
    public final int kind;
    public volatile Object outcome;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }
}
