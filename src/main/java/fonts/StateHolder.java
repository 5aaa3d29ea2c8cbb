/*
 * Holds a mutable state value together with a handler wrapper and its own listener bus.
 */
package fonts;

import events.EventBus;
import util.HandlerWrapper;

public final class StateHolder {
    public Object state;
    public final HandlerWrapper handler;
    public final EventBus listeners = new EventBus();

    public StateHolder(Object state, HandlerWrapper handler) {
        this.state = state;
        this.handler = handler;
    }
}
