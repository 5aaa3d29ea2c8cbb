package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import analytics.AnalyticsEvent;
import connector.ConnectorHolder;
import connector.ConnectorKey;
import consent.ConsentChange;
import media.FrameSize;
import media.TrackFormat;
import player.DecoderStats;
import player.FrameSizeEvent;
import player.PlayerEvent;
import player.PlayerImpl;
import player.PlayerListener;
import source.PeriodId;
import support.SharedHolder;
import video.VideoEventDispatcher;
import video.VideoSink;
import webview.EventCallback;

@RunWith(RobolectricTestRunner.class)
public class PlayerEventsTest {
    private final PlayerImpl player = new PlayerImpl();
    private final VideoEventDispatcher dispatcher =
            new VideoEventDispatcher(new Handler(Looper.getMainLooper()), new PlayerListener(player));
    // Each event a subscriber gets, with the player's frame size and format at that moment.
    private final List<Object> heard = new ArrayList<>();

    private void listen(events.EventBus bus) {
        bus.subscribers.add(event -> {
            heard.add(event);
            heard.add(player.frameSize);
            heard.add(player.format);
        });
    }

    @Test
    public void sinkSizeReachesThePlayerAndThenItsListeners() {
        listen(player.listeners);
        FrameSize size = new FrameSize(640, 360);
        new TaskRunnable(new SharedHolder(new VideoSink(dispatcher)), 25, size).run();
        assertNull(player.frameSize);
        ShadowLooper.idleMainLooper();
        assertSame(size, player.frameSize);
        assertSame(size, ((FrameSizeEvent) heard.get(0)).size);
        assertSame(size, heard.get(1));
    }

    @Test
    public void playerEventReachesTheEventTarget() {
        listen(player.eventTarget);
        PlayerEvent event = new PlayerEvent();
        new TaskRunnable(dispatcher, 26, event).run();
        assertSame(event, heard.get(0));
    }

    @Test
    public void formatIsStoredBeforeItsAnalyticsEvent() {
        listen(player.analytics.listeners);
        TrackFormat format = new TrackFormat();
        new TaskRunnable(dispatcher, 28, format).run();
        assertEquals(8, ((AnalyticsEvent) heard.get(0)).kind);
        assertSame(format, heard.get(2));
        assertSame(format, player.format);
    }

    @Test
    public void decoderStatsAreSentForTheReadingPeriodBeforeTheFormatIsCleared() {
        listen(player.analytics.listeners);
        player.format = new TrackFormat();
        player.analytics.queue.readingPeriod = new PeriodId();
        DecoderStats stats = new DecoderStats();
        new TaskRunnable(dispatcher, 99, stats).run();
        EventCallback callback = (EventCallback) heard.get(0);
        assertSame(player.analytics.queue.readingPeriod, callback.eventTime.period);
        assertSame(stats, callback.stats);
        assertTrue(heard.get(2) instanceof TrackFormat);
        assertNull(player.format);
    }

    @Test
    public void consentTurnsMeasurementOnAndOffAndNeedsTheSharedInstance() {
        AppMeasurementSdk sdk = new AppMeasurementSdk();
        ConnectorHolder.instance = new ConnectorHolder(sdk);
        Object entry = new AbstractMap.SimpleEntry<>(new ConnectorKey(), null);
        new TaskRunnable(entry, 8, new ConsentChange(false)).run();
        assertFalse(sdk.service.measurementEnabled);
        new TaskRunnable(entry, 8, new ConsentChange(true)).run();
        assertTrue(sdk.service.measurementEnabled);
        ConnectorHolder.instance = null;
        try {
            new TaskRunnable(entry, 8, new ConsentChange(true)).run();
            throw new AssertionError("no failure");
        } catch (NullPointerException expected) {
        }
    }
}
