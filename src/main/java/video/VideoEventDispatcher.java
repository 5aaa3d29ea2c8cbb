package video;

import android.os.Handler;

import app.dispatch.TaskRunnable;
import media.FrameSize;
import player.PlayerListener;

public final class VideoEventDispatcher {
    public final Handler handler;
    public final PlayerListener listener;

    public VideoEventDispatcher(Handler handler, PlayerListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void onSizeChanged(FrameSize size) {
        handler.post(new TaskRunnable(this, 27, size));
    }
}
