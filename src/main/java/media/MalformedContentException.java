/*
 * An IOException for unparseable content; the RTSP parsers here build it through malformed with a
 * null cause.
 */
package media;

import java.io.IOException;

public final class MalformedContentException extends IOException {
    public MalformedContentException(String message, Throwable cause) {
        super(message, cause);
    }

    public static MalformedContentException malformed(String message, Throwable cause) {
        return new MalformedContentException(message, cause);
    }
}
