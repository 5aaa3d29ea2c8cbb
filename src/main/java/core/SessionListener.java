package core;

import java.util.List;

/** The caller's listener of an RTSP session: its errors, and the start of playback. */
public interface SessionListener {
    /**
     * message may be null, since reportError passes the exception's getMessage().
     */
    void onSessionError(String message, Throwable error);

    void onPlay(long startPositionUs, List trackTimings);
}
