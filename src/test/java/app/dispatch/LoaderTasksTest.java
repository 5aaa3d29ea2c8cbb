package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import components.DeferredProvider;
import components.LazyInstanceSet;
import deferred.DeferredHandler;
import events.EventBus;
import hls.PlaylistTracker;
import hls.PlaylistUrl;
import inject.InstanceProvider;
import loader.ConditionLock;
import loader.SessionRunner;
import loader.TaskCoordinator;
import playlist.PlaylistBundle;
import util.ValueConsumer;

@RunWith(RobolectricTestRunner.class)
public class LoaderTasksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void refreshPostsALoadThatReadsThePlaylistOrKeepsTheError() throws Exception {
        File file = folder.newFile("index.m3u8");
        Files.writeString(file.toPath(), "#EXTM3U\n");
        List<Uri> uris = List.of(Uri.fromFile(file), Uri.fromFile(new File(folder.getRoot(), "none.m3u8")));
        PlaylistTracker tracker = new PlaylistTracker();
        for (Uri uri : uris) {
            tracker.bundles.put(uri, new PlaylistBundle(uri, new Handler(Looper.getMainLooper())));
            new TaskRunnable(tracker, 2, new PlaylistUrl(uri)).run();
        }
        PlaylistBundle loaded = tracker.bundles.get(uris.get(0));
        assertTrue(loaded.loadPending);
        assertNull(loaded.playlist);
        ShadowLooper.idleMainLooper();
        assertFalse(loaded.loadPending);
        assertEquals("#EXTM3U\n", loaded.playlist);
        assertNotNull(tracker.bundles.get(uris.get(1)).error);
    }

    @Test
    public void finishSignalsTheConditionAndRunsTheNextStepUnderItsLock() throws Exception {
        List<Object> steps = new ArrayList<>();
        ConditionLock condition = new ConditionLock();
        Thread waiter = new Thread(() -> {
            synchronized (condition.lock) {
                try {
                    condition.lock.wait();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        ValueConsumer next = value -> steps.add(Thread.holdsLock(condition.lock));
        new TaskRunnable(new TaskCoordinator(() -> steps.add("finished"), condition), 4,
                new TaskRunnable(next, 14, null)).run();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertEquals(List.of("finished", true), steps);
    }

    @Test
    public void runnerResultIsComputed() throws Exception {
        SessionRunner runner = new SessionRunner() {
            @Override
            public Object compute(EventBus eventBus, Object state, int flags) {
                return state + "+" + flags;
            }
        };
        runner.state = "s";
        new TaskRunnable(runner, 5, new EventBus()).run();
        assertEquals("s+0", runner.result.get());
    }

    @Test
    public void deferredProviderIsProvidedOnlyOnce() {
        DeferredProvider provider = new DeferredProvider(new DeferredHandler() { });
        InstanceProvider instance = () -> "x";
        new TaskRunnable(provider, 6, instance).run();
        assertSame(instance, provider.delegate);
        assertNull(provider.handler);
        try {
            new TaskRunnable(provider, 6, instance).run();
            throw new AssertionError("provided twice");
        } catch (IllegalStateException e) {
            assertEquals("provide() can be called only once.", e.getMessage());
        }
    }

    @Test
    public void providersWaitUntilTheSetIsBuilt() {
        LazyInstanceSet set = new LazyInstanceSet();
        InstanceProvider provider = () -> "x";
        new TaskRunnable(set, 7, provider).run();
        assertEquals(List.of(provider), set.pending);
        set.instances = new HashSet<>();
        new TaskRunnable(set, 7, provider).run();
        assertEquals(Set.of("x"), set.instances);
    }
}
