package rtsp;

import core.RtspException;

public final class UnsupportedTransportException extends RtspException {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
