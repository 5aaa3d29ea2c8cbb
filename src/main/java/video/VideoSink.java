package video;

public final class VideoSink {
    public final VideoEventDispatcher listener;

    public VideoSink(VideoEventDispatcher listener) {
        this.listener = listener;
    }
}
