/*
 * Delivers each event to every subscriber, in order, on the calling thread.
 */
package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.ValueConsumer;

public final class EventBus {
    /**
     * Copy-on-write, so subscribers can be added or removed while a post is iterating.
     */
    public final List<ValueConsumer> subscribers = new CopyOnWriteArrayList<>();

    public static void post(EventBus target, Object event) {
        for (ValueConsumer subscriber : target.subscribers) {
            subscriber.accept(event);
        }
    }

    public void send(int eventId, Object event) {
        post(this, event);
    }
}
