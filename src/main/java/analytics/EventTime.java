/*
 * An immutable timestamp in SystemClock.elapsedRealtime milliseconds, paired with the media period
 * it refers to.
 */
package analytics;

import source.PeriodId;

public final class EventTime {
    public final long realtimeMs;
    public final PeriodId period;

    public EventTime(long realtimeMs, PeriodId period) {
        this.realtimeMs = realtimeMs;
        this.period = period;
    }
}
