package rtsp;

import android.net.Uri;

import collect.ArrayBackedList;
import collect.ListBuilder;
import media.MalformedContentException;

/** One track's entry of an RTP-Info header; seq and rtptime are -1 when absent. */
public final class TrackTiming {
    public final Uri uri;
    public final int sequence;
    public final long rtpTime;

    public TrackTiming(Uri uri, int sequence, long rtpTime) {
        this.uri = uri;
        this.sequence = sequence;
        this.rtpTime = rtpTime;
    }

    /** Parses "url=...;seq=...;rtptime=..." entries separated by commas; each needs its url. */
    public static ArrayBackedList parseList(Uri sessionUri, String header) throws MalformedContentException {
        ListBuilder timings = new ListBuilder(2);
        for (String entry : header.split(",")) {
            String url = null;
            int sequence = -1;
            long rtpTime = -1;
            try {
                for (String field : entry.trim().split(";")) {
                    String[] pair = field.split("=", 2);
                    switch (pair[0]) {
                        case "url":
                            url = pair[1];
                            break;
                        case "seq":
                            sequence = Integer.parseInt(pair[1]);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(pair[1]);
                            break;
                        default:
                            break;
                    }
                }
            } catch (RuntimeException e) {
                throw MalformedContentException.malformed("Malformed RTP-Info entry " + entry, e);
            }
            if (url == null) {
                throw MalformedContentException.malformed("RTP-Info entry without url: " + entry, null);
            }
            timings.add(new TrackTiming(RtspMessages.resolve(sessionUri, url), sequence, rtpTime));
        }
        return timings.build();
    }
}
