package util;

public final class MediaUtil {
    /** Milliseconds to microseconds; the unset time stays unset. */
    public static long toMicros(long timeMs) {
        return timeMs == -9223372036854775807L ? timeMs : timeMs * 1000;
    }
}
