/*
 * Fetches a playlist's text from its URI and keeps either that text or the last IOException from
 * loading. refresh either marks a load pending and posts it to the handler, or loads on the
 * calling thread.
 */
package playlist;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.dispatch.TaskRunnable;

public final class PlaylistBundle {
    public final Uri uri;
    public final Handler handler;
    public boolean loadPending;
    public String playlist;
    public IOException error;

    public PlaylistBundle(Uri uri, Handler handler) {
        this.uri = uri;
        this.handler = handler;
    }

    /** With a delay, posts the load (task 3) to the handler; without, loads at once. */
    public void refresh(boolean delay) {
        if (delay) {
            loadPending = true;
            handler.post(new TaskRunnable(this, 3, uri));
        } else {
            loadPlaylist(uri);
        }
    }

    public void loadPlaylist(Uri uri) {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            // The whole body is read into memory and decoded as UTF-8.
            playlist = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            error = null;
        } catch (IOException e) {
            // A malformed URL also lands here; a failure keeps the previous playlist text.
            error = e;
        }
    }
}
