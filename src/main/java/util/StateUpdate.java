package util;

import fonts.StateHolder;

/** Tells the holder's listeners of a new state. */
public final class StateUpdate implements Runnable {
    public final StateHolder holder;
    public final Object state;
    public final int kind;

    public StateUpdate(StateHolder holder, Object state, int kind) {
        this.holder = holder;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        holder.listeners.send(kind, state);
    }
}
