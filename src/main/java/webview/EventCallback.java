package webview;

import analytics.EventTime;
import player.DecoderStats;

public final class EventCallback {
    public final EventTime eventTime;
    public final DecoderStats stats;
    public final int kind;

    public EventCallback(EventTime eventTime, DecoderStats stats, int kind) {
        this.eventTime = eventTime;
        this.stats = stats;
        this.kind = kind;
    }
}
