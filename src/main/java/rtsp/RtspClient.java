package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import auth.AuthInfo;
import auth.UserCredentials;
import core.RequestSender;
import core.SessionListener;

/** An RTSP client session; task 9 handles what the server sends it. */
public final class RtspClient {
    public final RequestSender sender = new RequestSender(0);
    /**
     * Keyed by CSeq so each response can be matched to its request.
     */
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    public final String userAgent;
    public final SessionListener sessionListener;
    public final SessionListener playbackListener;
    public final MessageWriter channel;
    public Uri uri;
    public UserCredentials credentials;
    public boolean authRequested;
    public AuthInfo authInfo;
    public String sessionId;
    public KeepAliveTask keepAlive;
    // -1 until a SETUP is sent, 0 while one is pending, 1 when set up, 2 when playing.
    public int state = -1;
    /**
     * Milliseconds; the same 60-second default that parseSessionHeader uses.
     */
    public long sessionTimeoutMs = 60000;
    /**
     * This value means no seek is pending, and PLAY then starts at 0.
     */
    public long seekPositionUs = -9223372036854775807L;
    // The track URIs that DESCRIBE gave, and the index of the next one to set up.
    public List<Uri> tracks = new ArrayList<>();
    public int nextTrack;

    public RtspClient(Uri uri, String userAgent, SessionListener sessionListener, SessionListener playbackListener,
            OutputStream outputStream) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.sessionListener = sessionListener;
        this.playbackListener = playbackListener;
        // Null when the URI carries no user info.
        credentials = RtspMessages.parseCredentials(uri);
        // Set before any request is built, since newRequest and send reach the client through it.
        sender.secondary = this;
        channel = new MessageWriter(outputStream);
    }

    public static void reportError(RtspClient client, Exception error) {
        // Passes getMessage(), which may be null, alongside the exception itself.
        client.sessionListener.onSessionError(error.getMessage(), error);
    }

    /** Sends SETUP for the next track, or PLAY from the pending seek (else 0) when none is left. */
    public void setupNextTrack() {
        if (nextTrack < tracks.size()) {
            // Track n uses interleaved channels 2n and 2n+1, so track 1 gets "interleaved=2-3".
            int interleaved = 2 * nextTrack;
            state = 0;
            String transport = "RTP/AVP/TCP;unicast;interleaved=" + interleaved + "-" + (interleaved + 1);
            // Method 10 is SETUP; nextTrack advances here, so each call sets up the following
            // track.
            sender.send(sender.newRequest(10, sessionId, Map.of("Transport", transport), tracks.get(nextTrack++)));
            return;
        }
        long startUs = seekPositionUs == -9223372036854775807L ? 0 : seekPositionUs;
        // Locale.US keeps a decimal point, so 1500000 microseconds gives "npt=1.500-".
        String range = String.format(Locale.US, "npt=%.3f-", startUs / 1e6);
        // Method 6 is PLAY, sent to the session URI rather than a track URI.
        sender.send(sender.newRequest(6, sessionId, Map.of("Range", range), uri));
    }
}
