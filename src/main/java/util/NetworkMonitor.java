package util;

import android.content.Context;

import java.util.concurrent.Executor;

import app.dispatch.TaskRunnable;

/** Watches connectivity changes (task 21) and keeps the network type that task 22 reports. */
public final class NetworkMonitor {
    public final Executor executor;
    public volatile int networkType;

    public NetworkMonitor(Context context, Executor executor) {
        this.executor = executor;
        executor.execute(new TaskRunnable(this, 21, context));
    }

    public void updateNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
