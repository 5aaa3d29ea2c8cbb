/*
 * Collects RTSP header values under canonical names, keeping the order in which names first appear
 * and every value for each name. The request constructor seeds CSeq, User-Agent and, when present,
 * Session, so they lead each request's headers.
 */
package holders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rtsp.RtspHeaders;

/** Builds RTSP headers, name to values in insertion order; value holds task 12's future. */
public final class MultiBuilder {
    public final int kind;
    public final Map<String, List<String>> headers = new LinkedHashMap<>();
    public Object value;

    public MultiBuilder(int kind) {
        this.kind = kind;
    }

    public MultiBuilder(int cseq, String userAgent, String sessionId) {
        this(0);
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", userAgent);
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public MultiBuilder add(String name, String value) {
        // Canonical names merge spellings, so cseq and CSeq share one list.
        headers.computeIfAbsent(RtspHeaders.canonicalName(name), k -> new ArrayList<>()).add(value);
        return this;
    }

    /** Adds "Name: value" lines. */
    public MultiBuilder addLines(List lines) {
        for (Object line : lines) {
            String[] parts = ((String) line).split(":\\s*", 2);
            if (parts.length == 2) {
                add(parts[0], parts[1]);
            }
        }
        return this;
    }
}
