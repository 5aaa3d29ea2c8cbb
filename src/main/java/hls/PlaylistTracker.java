/*
 * Maps playlist URIs to bundles; holder wraps a TrackerState pointing back at this tracker.
 */
package hls;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import connector.ConnectorHolder;
import playlist.PlaylistBundle;

public final class PlaylistTracker {
    public final ConnectorHolder holder = new ConnectorHolder(new TrackerState(this));
    public final Map<Uri, PlaylistBundle> bundles = new HashMap<>();
}
