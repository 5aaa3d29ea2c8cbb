package shared;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rtsp.RtspClient;
import rtsp.RtspHeaders;
import rtsp.RtspMessages;
import rtsp.SessionDescription;

/** The RTSP message listener of a client (owner), or a DESCRIBE response (headers and description). */
public final class CallbackHolder {
    public final RtspClient owner;
    public final RtspHeaders headers;
    public final SessionDescription description;
    public final int kind;
    public final boolean flag;

    public CallbackHolder(RtspClient owner) {
        this(owner, null, null, 0, false);
    }

    public CallbackHolder(RtspHeaders headers, SessionDescription description, int kind, boolean flag) {
        this(null, headers, description, kind, flag);
    }

    private CallbackHolder(RtspClient owner, RtspHeaders headers, SessionDescription description, int kind,
            boolean flag) {
        this.owner = owner;
        this.headers = headers;
        this.description = description;
        this.kind = kind;
        this.flag = flag;
    }

    /** Takes the media controls as the tracks and starts setting them up. */
    public void onDescribeResponse(CallbackHolder response) {
        List<Uri> tracks = new ArrayList<>();
        for (Map<String, String> media : response.description.media) {
            tracks.add(RtspMessages.resolve(owner.uri, media.get("control")));
        }
        owner.tracks = tracks;
        owner.nextTrack = 0;
        owner.setupNextTrack();
    }

    public void onPauseResponse() {
        owner.state = 1;
        // Every track is set up by now, so this sends PLAY from the pending seek.
        if (owner.seekPositionUs != -9223372036854775807L) {
            owner.setupNextTrack();
        }
    }
}
