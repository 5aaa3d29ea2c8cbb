/*
 * Stamps analytics events with the elapsed-realtime clock and a media period, and forwards events
 * to its listener bus. currentEventTime uses whatever period the queue holds at that moment, which
 * is null until something sets it.
 */
package analytics;

import android.os.SystemClock;

import events.EventBus;
import source.PeriodId;

public final class AnalyticsCollector {
    public final Queue queue = new Queue();
    public final EventBus listeners = new EventBus();

    public static final class Queue {
        public PeriodId readingPeriod;
    }

    public EventTime currentEventTime() {
        return eventTimeFor(queue.readingPeriod);
    }

    public EventTime eventTimeFor(PeriodId period) {
        return new EventTime(SystemClock.elapsedRealtime(), period);
    }

    public void send(EventTime eventTime, int eventId, Object event) {
        listeners.send(eventId, event);
    }
}
