package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import shared.NetworkChangeReceiver;
import support.SharedHolder;
import util.NetworkMonitor;
import util.WakeLockHandle;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndWakeLockTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NetworkMonitor monitor = new NetworkMonitor(context, Runnable::run);

    private void connect(int type, int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null : info);
    }

    private int detect(int type, int subtype, Context context) {
        connect(type, subtype);
        new TaskRunnable(new NetworkChangeReceiver(1, monitor), 22, context).run();
        return monitor.networkType;
    }

    private void displayOverride(int override) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setTelephonyDisplayInfo(
                ShadowTelephonyManager.createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE, override));
    }

    @Test
    public void connectivityBroadcastSetsTheNetworkType() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(2, monitor.networkType);
    }

    @Test
    public void connectionsAreClassified() {
        assertEquals(1, detect(-1, 0, context));
        assertEquals(7, detect(ConnectivityManager.TYPE_ETHERNET, 0, context));
        assertEquals(8, detect(ConnectivityManager.TYPE_BLUETOOTH, 0, context));
        assertEquals(3, detect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, context));
        assertEquals(4, detect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, context));
        assertEquals(9, detect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, context));
    }

    @Test
    public void lteIsRefinedByTheDisplayOverride() {
        displayOverride(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA);
        assertEquals(10, detect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, context));
        displayOverride(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA);
        assertEquals(5, detect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, context));
        displayOverride(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA);
        Context noTelephony = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return name.equals(Context.TELEPHONY_SERVICE) ? null : super.getSystemService(name);
            }
        };
        assertEquals(5, detect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, noTelephony));
    }

    @Test
    public void wakeLockIsReleasedOnItsOwnThreadUnlessCancelled() throws Exception {
        PowerManager.WakeLock lock = context.getSystemService(PowerManager.class).newWakeLock(1, "test");
        lock.acquire();
        SharedHolder holder = new SharedHolder(lock);
        new TaskRunnable(new WakeLockHandle(holder), 23, new AtomicBoolean(false)).run();
        new TaskRunnable(holder, 24, new AtomicBoolean(false)).run();
        assertTrue(lock.isHeld());
        new TaskRunnable(new SharedHolder(null), 24, new AtomicBoolean(true)).run();

        new TaskRunnable(new WakeLockHandle(holder), 23, new AtomicBoolean(true)).run();
        for (int i = 0; i < 500 && lock.isHeld(); i++) {
            Thread.sleep(10);
        }
        assertFalse(lock.isHeld());
    }
}
