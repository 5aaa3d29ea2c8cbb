/*
 * Checks that TaskRunnable, built from a target, a task number and an argument, performs a
 * different action for each number. The actions are applying a thread priority and StrictMode
 * policy, completing a future, handing a value to a consumer, callback or source runner, applying
 * a snapshot, storing an audio manager and releasing a waiter, or replacing a state and notifying
 * listeners. Most tests call run() directly on the test thread, but task 16 is run by a future's
 * listener. Robolectric supplies the Android classes, so main-looper posts are delivered only when
 * the test idles the looper.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import audio.AudioHolder;
import collect.Snapshot;
import executors.TaskFuture;
import executors.ThreadConfig;
import fonts.StateHolder;
import holders.MultiBuilder;
import load.LoadResult;
import player.StateFunction;
import session.SessionController;
import util.HandlerWrapper;
import util.Signal;

@RunWith(RobolectricTestRunner.class)
public class SmallTasksTest {
    @Test
    public void task11RunsWithPriorityAndPolicyAndKeepsPolicyWhenNoneIsGiven() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        List<Object> seen = new ArrayList<>();
        // The lambda records the priority and the policy in force while the task body runs, so
        // each run appends two entries in order.
        Runnable record = () -> {
            seen.add(Process.getThreadPriority(Process.myTid()));
            seen.add(StrictMode.getThreadPolicy());
        };
        // Task 11 with priority 10 and a policy must install both before calling the body, since
        // the body reads them at entries 0 and 1.
        new TaskRunnable(new ThreadConfig(10, policy), 11, record).run();
        assertEquals(10, seen.get(0));
        assertEquals(policy.toString(), seen.get(1).toString());

        // Setting LAX first gives a known prior policy, and a ThreadConfig with a null policy must
        // leave it in place, so entry 3 still shows LAX.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        // Entries 2 and 3 come from this second run, which still applies the priority of -2.
        new TaskRunnable(new ThreadConfig(-2, null), 11, record).run();
        assertEquals(-2, seen.get(2));
        assertEquals(StrictMode.ThreadPolicy.LAX.toString(), seen.get(3).toString());
    }

    @Test
    public void task12CompletesTheFutureWithTheValueOrTheError() throws Exception {
        // The holder's value field carries the TaskFuture that task 12 completes, and it is
        // replaced before each case so each one checks a fresh future.
        MultiBuilder holder = new MultiBuilder(0);
        holder.value = new TaskFuture();
        // The cast picks the Callable target, and its result "done" becomes the future's value.
        new TaskRunnable((java.util.concurrent.Callable) () -> "done", 12, holder).run();
        assertEquals("done", ((TaskFuture) holder.value).get());

        IllegalStateException error = new IllegalStateException("broken");
        holder.value = new TaskFuture();
        // A throwing Callable must fail the future instead of escaping run(), and get() then
        // reports that same exception object as its cause.
        new TaskRunnable((java.util.concurrent.Callable) () -> {
            throw error;
        }, 12, holder).run();
        try {
            ((TaskFuture) holder.value).get();
            // This line is reached only if get() returned normally, which means the error never
            // reached the future.
            throw new AssertionError("no error");
        } catch (ExecutionException e) {
            assertSame(error, e.getCause());
        }
    }

    @Test
    public void task14HandsTheValueToTheConsumer() {
        List<Object> got = new ArrayList<>();
        // The casts to functional interfaces pick the target type for each task number, and the
        // method references into the list record exactly what the task handed over.
        new TaskRunnable((util.ValueConsumer) got::add, 14, "value").run();
        assertEquals(List.of("value"), got);
    }

    @Test
    public void task15HandsTheLoadResultToTheSourceRunner() {
        LoadResult result = new LoadResult();
        List<Object> got = new ArrayList<>();
        new TaskRunnable((source.SourceRunner) got::add, 15, result).run();
        assertEquals(List.of(result), got);
    }

    @Test
    public void task19HandsTheTypefaceToTheCallback() {
        List<Object> got = new ArrayList<>();
        new TaskRunnable((fonts.FontCallback) got::add, 19, Typeface.MONOSPACE).run();
        assertEquals(List.of(Typeface.MONOSPACE), got);
    }

    @Test
    public void task17AppliesTheSnapshot() {
        SessionController controller = new SessionController();
        Snapshot snapshot = new Snapshot(List.of("a"));
        // Task 17 stores the snapshot on the controller, and assertSame checks that it is the very
        // object passed in.
        new TaskRunnable(controller, 17, snapshot).run();
        assertSame(snapshot, controller.snapshot);
    }

    @Test
    public void task16AppliesTheSnapshotTheFinishedFutureHolds() {
        SessionController controller = new SessionController();
        SettableFuture<Snapshot> future = SettableFuture.create();
        // Although it is built with number 3, the task reports 16 as its taskId when paired with a
        // future.
        TaskRunnable task = new TaskRunnable(controller, 3, future);
        assertEquals(16, task.taskId);
        // directExecutor runs the listener on the thread calling set(), so the snapshot is applied
        // before set() returns and the assertion can follow at once.
        future.addListener(task, MoreExecutors.directExecutor());
        Snapshot snapshot = new Snapshot(List.of("b"));
        future.set(snapshot);
        assertSame(snapshot, controller.snapshot);
    }

    @Test
    public void task18StoresTheAudioManagerAndWakesTheWaiter() throws Exception {
        // The field is static, so it is cleared first and the non-null check can pass only if task
        // 18 stored a manager.
        AudioHolder.audioManager = null;
        Signal signal = new Signal();
        // The waiter blocks on the signal, and unless task 18 releases it, join gives up after 5
        // seconds with the thread still alive.
        Thread waiter = new Thread(signal::block);
        waiter.start();
        new TaskRunnable(RuntimeEnvironment.getApplication(), 18, signal).run();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertNotNull(AudioHolder.audioManager);
    }

    @Test
    public void task20ReplacesTheStateAndPostsItOnlyWhileTheLooperLives() throws Exception {
        // The function adds one, so state 1 becomes 2 and state 5 becomes 6.
        StateFunction next = state -> (Integer) state + 1;
        StateHolder holder = new StateHolder(1, new HandlerWrapper(new Handler(Looper.getMainLooper())));
        List<Object> heard = new ArrayList<>();
        holder.listeners.subscribers.add(heard::add);
        new TaskRunnable(holder, 20, next).run();
        assertEquals(2, holder.state);
        // Idling the main looper runs the posted work, after which the listener must have heard
        // exactly one value, 2.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(2), heard);

        // Quitting and joining the handler thread leaves its looper dead before the task runs.
        HandlerThread thread = new HandlerThread("dead");
        thread.start();
        List<Message> posted = new ArrayList<>();
        // Every send on a Handler funnels through sendMessageAtTime, so recording here and finding
        // the list empty proves no post was even attempted.
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                posted.add(message);
                return false;
            }
        };
        thread.quit();
        thread.join();
        StateHolder dead = new StateHolder(5, new HandlerWrapper(handler));
        new TaskRunnable(dead, 20, next).run();
        // The state is still replaced on a dead looper, and only the notification is skipped.
        assertEquals(6, dead.state);
        assertTrue(posted.isEmpty());
    }
}
