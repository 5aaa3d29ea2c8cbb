/*
 * Wraps one playlist URI, fixed at construction.
 */
package hls;

import android.net.Uri;

public final class PlaylistUrl {
    public final Uri uri;

    public PlaylistUrl(Uri uri) {
        this.uri = uri;
    }
}
