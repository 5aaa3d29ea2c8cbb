/*
 * An IOException for RTSP failures, built from a message or from a cause.
 */
package core;

import java.io.IOException;

public class RtspException extends IOException {
    public RtspException(String message) {
        super(message);
    }

    public RtspException(Throwable cause) {
        super(cause);
    }
}
