/*
 * Mutable static slot for an AudioManager; null until some code assigns it.
 */
package audio;

import android.media.AudioManager;

public final class AudioHolder {
    public static AudioManager audioManager;
}
