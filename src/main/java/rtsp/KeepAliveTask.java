package rtsp;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import core.RequestSender;

/** Keeps the session alive: each run sends OPTIONS and posts itself again after the interval. */
public final class KeepAliveTask implements Runnable {
    public final RtspClient client;
    public final long intervalMs;
    /**
     * Bound to the main looper, so each keep-alive request is built and sent on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean scheduled;

    public KeepAliveTask(RtspClient client, long intervalMs) {
        this.client = client;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        RequestSender sender = client.sender;
        // Method 4 is OPTIONS, with no headers beyond CSeq, User-Agent and Session.
        sender.send(sender.newRequest(4, client.sessionId, Map.of(), client.uri));
        // Reposts itself after each send, so it repeats every intervalMs until removed from the
        // handler.
        handler.postDelayed(this, intervalMs);
    }
}
