package webview;

public final class WebChannel {
    public final ChannelApi api;

    public WebChannel(ChannelApi api) {
        this.api = api;
    }
}
