/*
 * Holds a player's two event buses, its analytics collector and the latest frame size and track
 * format, which start null.
 */
package player;

import analytics.AnalyticsCollector;
import events.EventBus;
import media.FrameSize;
import media.TrackFormat;

public final class PlayerImpl {
    public final EventBus eventTarget = new EventBus();
    public final EventBus listeners = new EventBus();
    public final AnalyticsCollector analytics = new AnalyticsCollector();
    public FrameSize frameSize;
    public TrackFormat format;
}
