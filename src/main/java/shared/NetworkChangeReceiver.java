package shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.TaskRunnable;
import util.NetworkMonitor;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final NetworkMonitor monitor;

    public NetworkChangeReceiver(int kind, NetworkMonitor monitor) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.executor.execute(new TaskRunnable(this, 22, context));
    }
}
