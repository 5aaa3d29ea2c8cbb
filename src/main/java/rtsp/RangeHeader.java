/*
 * Parses the start of an RTSP npt Range header into milliseconds and rejects text that does not
 * match.
 */
package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.MalformedContentException;

public final class RangeHeader {
    public static final RangeHeader DEFAULT = new RangeHeader(0);
    /**
     * One optional space may sit on each side of the dash; the end time is matched but not used.
     */
    private static final Pattern NPT = Pattern.compile("npt=(now|[.\\d]+)\\s?-\\s?([.\\d]+)?");

    public final long startTimeMs;

    public RangeHeader(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    /** Parses an npt range, "npt=10.5-" or "npt=now-20"; a start of now is 0. */
    public static RangeHeader parse(String header) throws MalformedContentException {
        Matcher matcher = NPT.matcher(header);
        if (!matcher.matches()) {
            throw MalformedContentException.malformed("Invalid Range header " + header, null);
        }
        String start = matcher.group(1);
        // Seconds to ms, truncated: 10.5 gives 10500, and 1.0005 gives 1000.
        return new RangeHeader(start.equals("now") ? 0 : (long) (Double.parseDouble(start) * 1000));
    }
}
