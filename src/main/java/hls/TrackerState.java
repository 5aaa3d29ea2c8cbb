/*
 * Holds a fixed back-reference to its PlaylistTracker.
 */
package hls;

public final class TrackerState {
    public final PlaylistTracker tracker;

    public TrackerState(PlaylistTracker tracker) {
        this.tracker = tracker;
    }
}
