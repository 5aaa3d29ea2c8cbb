package rtsp;

import collect.FixedList;
import collect.FixedMultimap;
import holders.MultiBuilder;

public final class RtspHeaders {
    /**
     * Any casing of these names maps to the spelling given here.
     */
    private static final String[] NAMES = {"Accept", "Authorization", "CSeq", "Location", "Public", "Range",
            "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate"};

    public final FixedMultimap values;

    public RtspHeaders(MultiBuilder builder) {
        values = new FixedMultimap(builder.headers);
    }

    /** The first value of the header, or null. */
    public String get(String name) {
        FixedList all = values.getAll(canonicalName(name));
        // Only the first of a header's repeated values is returned.
        return all.isEmpty() ? null : (String) all.get(0);
    }

    /** The standard spelling of a header name this code uses, in any case; others stay as they are. */
    public static String canonicalName(String name) {
        // An unknown name keeps the caller's casing, so lookups of it are case-sensitive.
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }
}
